/*
 * Pops up a menu of hall actions next to an anchor view, with one row for each AuthInfo the user
 * owns. Each row shows the entry's name and an icon picked by its code. Tapping a row passes that
 * code to the OnMenuClickListener and closes the dialog, and a touch outside also closes it. The
 * window sits at the top-right, offset by the anchor's size, and its background image depends on
 * isRightAligned.
 */
package com.dratavan.erban.hall.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;
import com.dratavan.xchat_android_library.utils.DensityUtil;

import java.util.List;

public class HallMenuDialog
        extends Dialog
        implements View.OnClickListener {

    private Context context;
    private List<AuthInfo> authList;
    private LinearLayout menuLayout;
    private ImageView arrowView;
    private boolean isRightAligned;

    private OnMenuClickListener menuListener;

    public HallMenuDialog(Context context, View view, List<AuthInfo> authList, boolean isRightAligned) {
        super(context, R.style.hall_dialog);
        this.context = context;
        this.isRightAligned = isRightAligned;
        this.setupLayout(view, authList);
    }

    private void setupLayout(View anchorView, List<AuthInfo> authList) {

        Window window = getWindow();

        WindowManager.LayoutParams attributes = window.getAttributes();

        // With Gravity.END, attributes.x is measured from the right edge of the screen.
        attributes.gravity = Gravity.TOP | Gravity.END;

        if (anchorView != null) {
            // Example: an anchor 48 px wide, with 4 dp = 12 px at density 3, gives x = 24 − 12 =
            // 12, and y is the anchor's height minus 5 dp. An anchor that has not been laid out
            // yet has size 0, which gives negative offsets.
            attributes.x = anchorView.getWidth() / 2 - DensityUtil.dip2px(context, 4.0F);
            attributes.y = anchorView.getHeight() - DensityUtil.dip2px(context, 5.0F);
        }

        window.setAttributes(attributes);

        // The findViewById calls below find the arrow and menu views only after this inflation.
        setContentView(R.layout.dialog_hall_menu);

        setCanceledOnTouchOutside(true);

        arrowView = (ImageView) findViewById(R.id.iv_top_arrow);
        menuLayout = (LinearLayout) findViewById(R.id.ll_menu);

        this.authList = authList;

        // buildMenuItems needs arrowView and menuLayout already looked up, because applyMenuIcon
        // moves the arrow.
        buildMenuItems(authList);

        if (menuLayout != null) {
            int res = this.isRightAligned ? R.drawable.bg_hall_menu_img_righ : R.drawable.bg_hall_menu_img;
            menuLayout.setBackgroundResource(res);
        }

    }

    @Override
    public void onClick(View view) {

        // Without a listener a tap does nothing and the dialog stays open.
        if (this.menuListener == null) {
            return;
        }

        // The tag is the AuthInfo code stored in buildMenuItems, so the listener receives the same
        // string that applyMenuIcon switched on.
        String code = (String) view.getTag();

        this.menuListener.onMenuClick(code);

        dismiss();
    }

    /**
     * 添加权限菜单
     */
    private void buildMenuItems(List<AuthInfo> authList) {

        // A null or empty list leaves the layout's inflated children as they are; otherwise old
        // rows are removed first so a rebuild doesn't duplicate them.
        if (authList != null && authList.size() > 0 && this.menuLayout != null) {

            this.menuLayout.removeAllViews();

            for (AuthInfo authInfo : authList) {
                // Entries whose isOwnAuth is false get no row.
                if (authInfo.isOwnAuth()) {

                    // Inflating with the parent but attachToRoot false keeps the row's layout
                    // params from item_auth_menu, and addView below attaches it.
                    View authView = LayoutInflater.from(this.context).inflate(R.layout.item_auth_menu,
                            this.menuLayout, false);

                    ((TextView) authView.findViewById(R.id.tv_menu)).setText(authInfo.getName());
                    applyMenuIcon(((ImageView) authView.findViewById(R.id.iv_menu)), this.arrowView,
                            authInfo.getCode());
                    this.menuLayout.addView(authView);
                    authView.setTag(authInfo.getCode());
                    authView.setOnClickListener(this);

                }

            }
        }

    }

    /**
     * Codes not listed keep the icon defined in item_auth_menu.
     */
    private void applyMenuIcon(ImageView imageView, ImageView arrowView, String code) {

        switch (code) {
            case "hall_name_set":

                // Besides setting the icon, "hall_name_set" pins the top arrow to the end with a
                // 39 dp right margin, so the arrow's position depends on whether the user owns
                // this entry.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                params.setMargins(0, 0,
                        DensityUtil.dip2px(context, 39.0F), 0);

                params.gravity = Gravity.END;

                arrowView.setLayoutParams(params);

                imageView.setImageResource(R.drawable.ic_hall_name_set);

                break;
            case "hall_exit":
                imageView.setImageResource(R.drawable.ic_exit);
                break;
            case "member_join_manager":
                imageView.setImageResource(R.drawable.ic_add_member);
                break;
            case "member_exit_manager":
                imageView.setImageResource(R.drawable.ic_remove_member);
                break;
            case "hall_manager_set":
                imageView.setImageResource(R.drawable.ic_set_admin);
                break;

        }
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuListener = listener;
    }

    public interface OnMenuClickListener {
        void onMenuClick(String code);
    }

}
