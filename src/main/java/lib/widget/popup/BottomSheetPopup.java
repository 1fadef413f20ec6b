package lib.widget.popup;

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
 * A menu popup shown beside an anchor view, optionally dimming a given view group behind it.
 * Configure it (content, size, focus, dim), call apply(), then showAtAnchorView.
 */
public class BottomSheetPopup {

    private static final int DIM_COLOR = Color.argb(0x66, 0, 0, 0);

    private final Context context;
    private final PopupWindow popupWindow = new PopupWindow();
    private View contentView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusAndOutsideEnable;
    private boolean backgroundDimEnable;
    private ViewGroup dimView;
    private ColorDrawable dimDrawable;

    public BottomSheetPopup(Context context) {
        this.context = context;
    }

    public BottomSheetPopup setContentView(@LayoutRes int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public BottomSheetPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public BottomSheetPopup setHeight(int height) {
        this.height = height;
        return this;
    }

    /** Taps outside close it, and it takes the focus. */
    public BottomSheetPopup setFocusAndOutsideEnable(boolean enable) {
        this.focusAndOutsideEnable = enable;
        return this;
    }

    public BottomSheetPopup setBackgroundDimEnable(boolean enable) {
        this.backgroundDimEnable = enable;
        return this;
    }

    /** The view group dimmed while it shows. */
    public BottomSheetPopup setDimView(ViewGroup dimView) {
        this.dimView = dimView;
        return this;
    }

    /** Builds the popup window from the settings. */
    public BottomSheetPopup apply() {
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this::clearDim);
        return this;
    }

    public <T extends View> T findViewById(@IdRes int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    /**
     * Shows it below the anchor, moved by x and y; horizGravity 4 aligns its right edge with the
     * anchor's (the menu's use), any other value its left edge.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (backgroundDimEnable && dimView != null) {
            dimDrawable = new ColorDrawable(DIM_COLOR);
            dimDrawable.setBounds(0, 0, dimView.getWidth(), dimView.getHeight());
            dimView.getOverlay().add(dimDrawable);
        }
        int xOff = horizGravity == 4 && width > 0 ? anchor.getWidth() - width + x : x;
        popupWindow.showAsDropDown(anchor, xOff, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void clearDim() {
        if (dimView != null && dimDrawable != null) {
            dimView.getOverlay().remove(dimDrawable);
            dimDrawable = null;
        }
    }
}
