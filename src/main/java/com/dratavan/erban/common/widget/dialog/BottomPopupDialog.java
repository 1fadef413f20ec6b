/*
 * Shows a bottom sheet with an optional message header, one button row per PopupButton and a
 * cancel row. The constructors only store the title, items and cancel entry. onCreate inflates the
 * layout, makes the window fill the screen, calls setMessage and addItem for each item, then makes
 * the sheet non-hideable with a peek height sized from the row count. Each item row runs its click
 * listener and then dismisses the dialog. The cancel row does the same but tolerates a missing
 * listener.
 */
package com.dratavan.erban.common.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.xchat_android_library.utils.DensityUtil;

import java.util.List;

public class BottomPopupDialog extends BottomSheetDialog implements View.OnClickListener {

    private Context context;

    private ViewGroup contentView;

    private String title;
    private List<PopupButton> items;
    private PopupButton cancelItem;

    protected ViewGroup listContainer;
    private TextView messageView;
    private TextView cancelButton;

    private int popupType;

    public BottomPopupDialog(Context context, String title, List<PopupButton> items, String cancelTitle) {
        this(context, title, items, cancelTitle, true);
    }

    public BottomPopupDialog(Context context, String title, List<PopupButton> items, String cancelTitle, boolean cancelDismiss) {
        // Wraps cancelTitle in a PopupButton with no click listener, so tapping cancel only
        // dismisses; popupType is passed as 0.
        this(0, context, title, items, new PopupButton(cancelTitle, null));
    }

    public BottomPopupDialog(int popupType, Context context, String title, List<PopupButton> items, PopupButton cancelItem) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
        this.popupType = popupType;
        this.title = title;
        this.items = items;
        this.cancelItem = cancelItem;
        // Tapping outside the sheet cancels the dialog.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = (ViewGroup) View.inflate(getContext(), R.layout.layout_common_popup_dialog, null);
        listContainer = contentView.findViewById(R.id.ll_more);
        messageView = contentView.findViewById(R.id.tv_message);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        // Runs the cancel entry's listener before dismissing; a null cancel entry or listener
        // still dismisses.
        cancelButton.setOnClickListener(view -> {
            if (cancelItem != null && cancelItem.clickListener != null) {
                cancelItem.clickListener.onClick();
            }
            dismiss();
        });
        this.setContentView(contentView);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        w.setAttributes(lp);
        w.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);

        // A null item list counts as empty, and then the title is never shown, because setMessage
        // is only reached inside the size > 0 branch.
        int size = items == null ? 0 : items.size();

        if (size > 0) {
            if (title != null && !title.isEmpty()) {
                setMessage(title);
            }
            listContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < size; i++) {
                addItem(items.get(i));
            }
        }

        // The cancel row is made visible only for non-empty text; otherwise it keeps the
        // visibility set in the layout.
        if (cancelItem != null && cancelItem.text != null && !cancelItem.text.isEmpty()) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelItem.text);
        }

        // Finds the sheet container by the bottom-sheet id; if it is absent, the sheet keeps its
        // default hide and peek behaviour.
        FrameLayout bottomSheet = (FrameLayout) findViewById(com.netease.nim.uikit.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // Dragging down can no longer hide the sheet, so it closes only through a row, cancel
            // or an outside touch.
            behavior.setHideable(false);

            // One button row per item plus three more rows, with a 5dp margin.
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            int size1 = (int) context.getResources().getDimension(R.dimen.dialog_common_button_item_height);
            int elementsSize = size + 3;
            // Example: with 2 items and a 40px row height, the peek is 40 * 5 = 200px plus 5dp
            // converted to pixels.
            bottomSheetBehavior.setPeekHeight(size1 * elementsSize + DensityUtil.dpToPx(context, 5));
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * messageView is assigned in onCreate, so calling this before the dialog is created fails; it
     * returns the dialog for chaining.
     */
    public BottomPopupDialog setMessage(String message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        return this;
    }

    /**
     * Needs listContainer from onCreate, and unlike the cancel entry the button's clickListener
     * must be non-null, because the row's click calls it unchecked.
     */
    public void addItem(PopupButton button) {
        final TextView newButton = (TextView) LayoutInflater.from(getContext())
                .inflate(button.layoutRes, listContainer, false);

        // A textColor of -1 means no text appearance is applied; any other value is passed as a
        // text appearance resource, and a non-zero getTextStyle value is then applied as the text
        // colour.
        if (button.textColor != -1) {
            newButton.setTextAppearance(getContext(), button.textColor);
        }

        if (button.getTextStyle() != 0) {
            newButton.setTextColor(button.getTextStyle());
        }

        newButton.setText(button.text);
        newButton.setOnClickListener(view -> {
            button.clickListener.onClick();
            dismiss();
        });
        // The id is a fixed offset plus the current child count, so each appended row gets a
        // distinct id within the container.
        newButton.setId(listContainer.getChildCount() + 135798642);
        // Inserting at the child count appends the row, so rows keep the order of the items list.
        listContainer.addView(newButton, listContainer.getChildCount());
    }
}
