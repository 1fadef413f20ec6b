/*
 * Builds a row of action buttons inside a container supplied by the caller. With three or more
 * actions, the first stays in the row and the rest move into a drop-down panel that a "more" icon
 * opens. The constructor replaces the container's children with the row, and setItems then
 * rebuilds the row and the panel. It uses the customization to pick light or dark icons and
 * colors, and the decorator to wrap close-type items. MoreClickListener reads the package-visible
 * fields context, popupWindow, menuLayout and itemClickListener to show the panel and report taps.
 * Each item view closes any open panel before it notifies the listener.
 */
package com.qiyukf.unicorn.ui.actionmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.nim.uikit.ImageLoaderHelper;
import com.qiyukf.unicorn.ColorIds;
import com.qiyukf.unicorn.DimenIds;
import com.qiyukf.unicorn.DrawableIds;
import com.qiyukf.unicorn.LayoutIds;
import com.qiyukf.unicorn.ViewIds;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.evaluation.EvaluationEntry;
import com.qiyukf.unicorn.util.ViewUtils;

import base.lib.common.utils.system.ScreenUtils;

import java.util.List;

/**
 * 行为菜单
 */
public final class ActionMenu {

    /**
     * 点击行为回调
     */
    public interface ItemClickListener {

        void onItemSelected(ActionMenuItem item);
    }

    /**
     * The fields without a modifier are package-visible so that MoreClickListener can reach them.
     * context stays null when the constructor receives a null container.
     */
    Context context;

    /**
     * Created only by showOverflowPopup and shown only by MoreClickListener. A refresh with three
     * or more items replaces it with a new instance.
     */
    PopupWindow popupWindow;

    LinearLayout menuLayout;

    ItemClickListener itemClickListener;

    private EvaluationEntry viewDecorator;

    /**
     * The last list that setItems applied, kept so that an equal list arriving later skips the
     * rebuild.
     */
    private List<ActionMenuItem> items;

    private ViewGroup container;

    private UICustomization uiCustomization;


    /**
     * A null container makes the constructor return early with every field still null, and
     * setItems then returns at once, so nothing is shown. Otherwise the row gets 10dp of side
     * padding and replaces whatever the container held before.
     */
    public ActionMenu(ViewGroup container) {
        if (container == null) {
            return;
        }

        this.container = container;
        context = container.getContext();

        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        menuLayout.setPadding(ScreenUtils.dpToPx(10), 0, ScreenUtils.dpToPx(10), 0);
        container.removeAllViews();
        container.addView(menuLayout);
    }

    /**
     * Read only while item views are built, so it must be set before setItems. A later change
     * shows only after a call with a different item list rebuilds the views.
     */
    public void setUiCustomization(UICustomization uiCustomization) {
        this.uiCustomization = uiCustomization;
    }

    /**
     * Receives each CLOSE-type item view through bindView when the views are built. Like the
     * customization, it must be in place before setItems.
     */
    public void setViewDecorator(EvaluationEntry viewDecorator) {
        this.viewDecorator = viewDecorator;
    }

    /**
     * Called for item taps in both the row and the panel. MoreClickListener also calls it with a
     * DEFAULT-type item each time the more icon is tapped.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Expects a non-null list. An empty list hides the container but leaves the stored items and
     * views untouched, so passing the old list again afterwards only makes the container visible.
     */
    public void setItems(List<ActionMenuItem> items) {
        if (container == null) {
            return;
        }

        // 如果要显示的列表项为空，则隐藏容器
        if (items.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);

        // 如果要显示的列表项和之前相同，则不需要重新刷新
        boolean needRefresh = true;
        // Two lists count as equal when they have the same length and each pair matches by
        // ActionMenuItem.equals, which compares only type and enabled. For example, a list whose
        // only change is an item's text or image URL does not rebuild the views.
        if (this.items != null && this.items.size() == items.size()) {
            needRefresh = false;
            for (int i = 0; i < this.items.size(); i++) {
                if (!this.items.get(i).equals(items.get(i))) {
                    needRefresh = true;
                    break;
                }
            }
        }
        if (!needRefresh) {
            return;
        }

        this.items = items;
        // The open panel holds views of the old items, so it is closed before the row and the
        // panel are replaced.
        dismissPopup();
        // Fills in icon resources and default text for each item, which createItemView reads next.
        for (ActionMenuItem item : this.items) {
            item.resolveFromContext(context);
        }

        // 重新填充主体
        menuLayout.removeAllViews();
        // Example: two items give two row buttons, the second 10dp from the first. Four items give
        // the first button, the more icon, and a panel holding items two to four.
        if (this.items.size() < 3) {
            // 数量少于3个，把全部菜单项显示出来
            for (int i = 0; i < this.items.size(); i++) {
                View itemView = createItemView(this.items.get(i), false);
                if (i > 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = ScreenUtils.dpToPx(10);
                    itemView.setLayoutParams(params);
                }
                menuLayout.addView(itemView);
            }
        } else {
            // 数量在3个或以上，把第1个菜单项显示出来，其它项转移到弹出层
            View itemView = createItemView(this.items.get(0), false);
            menuLayout.addView(itemView);

            ImageView more = new ImageView(context);
            more.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            more.setImageResource(isLightTitleBar() ? DrawableIds.ysf_ic_menu_more_light : DrawableIds.ysf_ic_menu_more_dark);
            more.setOnClickListener(new MoreClickListener(this));
            // The more icon is sized as a square at the title bar icon dimension, 10dp from the
            // first button.
            int iconSize = (int) context.getResources().getDimension(DimenIds.ysf_title_bar_icon_size);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
            params.leftMargin = ScreenUtils.dpToPx(10);
            menuLayout.addView(more, params);
            // Only builds the panel, which stays hidden until MoreClickListener shows it.
            showOverflowPopup(this.items);
        }
    }

    /**
     * forMenuPopup selects the panel layout and always uses the dark icon and text colors. Row
     * items use the light variants only when isLightTitleBar is true. A non-empty image URL is
     * then loaded over the resource icon at the title bar icon size.
     */
    private View createItemView(final ActionMenuItem item, boolean forMenuPopup) {
        int layoutRes = forMenuPopup ? LayoutIds.ysf_service_action_menu_item_folded : LayoutIds.ysf_service_action_menu_item;
        View itemView = LayoutInflater.from(context).inflate(layoutRes, null);
        ImageView icon = (ImageView) itemView.findViewById(ViewIds.ysf_action_menu_icon);
        TextView title = (TextView) itemView.findViewById(ViewIds.ysf_action_menu_title);
        title.setText(item.getText());
        if (!forMenuPopup && isLightTitleBar()) {
            icon.setImageResource(item.getLightIconRes());
            title.setTextColor(context.getResources().getColorStateList(ColorIds.ysf_title_bar_text_color_light_selector));
        } else {
            icon.setImageResource(item.getDarkIconRes());
            title.setTextColor(context.getResources().getColorStateList(ColorIds.ysf_title_bar_text_color_dark_selector));
        }

        if (!TextUtils.isEmpty(item.getImageUrl())) {
            int iconSize = (int) context.getResources().getDimension(DimenIds.ysf_title_bar_icon_size);
            ImageLoaderHelper.loadImage(item.getImageUrl(), icon, iconSize, iconSize);
        }

        // HUMAN_SERVICE titles are capped at 3 ems and end in an ellipsis, so a long shop name
        // cannot widen the row.
        if (item.getType() == ActionMenuItem.ItemType.HUMAN_SERVICE) {
            title.setMaxEms(3);
            title.setEllipsize(TextUtils.TruncateAt.END);
        }

        // CLOSE items end up disabled whatever their enabled flag says, and only then does the
        // decorator, if set, receive the view.
        ViewUtils.setViewEnabled(itemView, item.isEnabled());
        if (item.getType() == ActionMenuItem.ItemType.CLOSE) {
            ViewUtils.setViewEnabled(itemView, false);
            if (viewDecorator != null) {
                viewDecorator.bindView(itemView);
            }
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the panel first restores the window alpha through the dismiss listener
                // before the click listener runs.
                dismissPopup();
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(item);
                }
            }
        });

        return itemView;
    }

    /**
     * Takes the full list and skips index 0, which already sits in the row. A 0.5dp divider goes
     * before every panel item except the first, so items two to four get two dividers between
     * them.
     */
    private void showOverflowPopup(List<ActionMenuItem> items) {
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundResource(DrawableIds.ysf_menu_panel_background);

        // 创建除第1项以外的菜单项视图
        for (int i = 1; i < items.size(); i++) {
            ActionMenuItem item = items.get(i);
            if (i > 1) {
                View divider = LayoutInflater.from(context).inflate(LayoutIds.ysf_include_divider, rootView, false);
                rootView.addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(0.5f));
            }
            rootView.addView(createItemView(item, true), LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        popupWindow = new PopupWindow(context);
        // Fixed at 100dp wide. The transparent background means only the inflated panel background
        // is visible.
        popupWindow.setWidth(ScreenUtils.dpToPx(100));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(rootView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // Undoes the 0.5 alpha that MoreClickListener sets on the activity window, whatever caused
        // the dismissal. It applies only when context is an Activity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (context instanceof Activity) {
                    final Window window = ((Activity) context).getWindow();
                    final WindowManager.LayoutParams attrs = window.getAttributes();
                    attrs.alpha = 1.0f;
                    window.setAttributes(attrs);
                }
            }
        });
    }

    /**
     * Does nothing when no panel has been built or when the panel is already closed.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns false when no customization is set, so dark styling is the default.
     */
    private boolean isLightTitleBar() {
        return uiCustomization != null && uiCustomization.titleBarStyle == 1;
    }

}
