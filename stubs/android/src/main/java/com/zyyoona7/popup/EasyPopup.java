package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * Stand-in for EasyPopup 1.x (com.zyyoona7.popup, not served by Maven Central): a PopupWindow
 * built from a layout and shown next to an anchor view. Vertical gravity: 0 centre, 1 above,
 * 2 below, 3 align top, 4 align bottom; horizontal: 0 centre, 1 left of, 2 right of, 3 align left,
 * 4 align right. With background dim on, a given dim view is dimmed while the popup shows.
 */
public class EasyPopup {

    private static final int DIM_COLOR = Color.argb(0x66, 0, 0, 0);

    private final Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private boolean focusAndOutsideEnable = true;
    private PopupWindow.OnDismissListener onDismissListener;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean backgroundDimEnable;
    private ViewGroup dimView;
    private ColorDrawable dimDrawable;

    public EasyPopup(Context context) {
        this.context = context;
    }

    public EasyPopup setContentView(@LayoutRes int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public EasyPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public EasyPopup setHeight(int height) {
        this.height = height;
        return this;
    }

    /** Whether the popup takes focus and closes on a touch outside it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        backgroundDimEnable = enable;
        return this;
    }

    /** The view group dimmed while it shows. */
    public EasyPopup setDimView(ViewGroup dimView) {
        this.dimView = dimView;
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(this::onDismiss);
        }
        return this;
    }

    public EasyPopup createPopup() {
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this::onDismiss);
        return this;
    }

    /** Builds the popup window from the settings, as createPopup does. */
    public EasyPopup apply() {
        return createPopup();
    }

    public <T extends View> T findViewById(@IdRes int viewId) {
        return contentView == null ? null : contentView.<T>findViewById(viewId);
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (popupWindow == null) {
            createPopup();
        }
        // A size set by setWidth / setHeight is used as it is; a wrapped one is measured.
        int width = this.width > 0 ? this.width : 0;
        int height = this.height > 0 ? this.height : 0;
        if (width == 0 || height == 0) {
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = width == 0 ? contentView.getMeasuredWidth() : width;
            height = height == 0 ? contentView.getMeasuredHeight() : height;
        }
        // Offsets from the anchor's bottom-left corner, as PopupWindow.showAsDropDown takes them.
        switch (vertGravity) {
            case 1:
                y -= anchor.getHeight() + height;
                break;
            case 3:
                y -= anchor.getHeight();
                break;
            case 4:
                y -= height;
                break;
            case 0:
                y -= anchor.getHeight() / 2 + height / 2;
                break;
            default:
                break;
        }
        switch (horizGravity) {
            case 1:
                x -= width;
                break;
            case 2:
                x += anchor.getWidth();
                break;
            case 4:
                x += anchor.getWidth() - width;
                break;
            case 0:
                x += anchor.getWidth() / 2 - width / 2;
                break;
            default:
                break;
        }
        if (backgroundDimEnable && dimView != null) {
            dimDrawable = new ColorDrawable(DIM_COLOR);
            dimDrawable.setBounds(0, 0, dimView.getWidth(), dimView.getHeight());
            dimView.getOverlay().add(dimDrawable);
        }
        popupWindow.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /** Clears the dim, then calls the listener set by setOnDismissListener. */
    private void onDismiss() {
        if (dimView != null && dimDrawable != null) {
            dimView.getOverlay().remove(dimDrawable);
            dimDrawable = null;
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
