package popup.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zyyoona7.popup.EasyPopup;

/**
 * The app's popup under its own name: a PopupWindow of a fixed size built from a layout (apply())
 * and shown next to an anchor view, placed as {@link EasyPopup#showAtAnchorView} places it.
 */
public class BottomSheetPopup {

    private final Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private boolean dismissOnOutsideTouch = true;
    private boolean backgroundDim;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private PopupWindow.OnDismissListener onDismissListener;

    public BottomSheetPopup(Context context) {
        this.context = context;
    }

    public BottomSheetPopup setContentView(int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public BottomSheetPopup setDismissOnOutsideTouch(boolean dismiss) {
        dismissOnOutsideTouch = dismiss;
        return this;
    }

    /** Whether the screen behind is dimmed while the popup shows. */
    public BottomSheetPopup setBackgroundDim(boolean dim) {
        backgroundDim = dim;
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

    public BottomSheetPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(() -> {
                setDim(false);
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            });
        }
        return this;
    }

    public BottomSheetPopup apply() {
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(dismissOnOutsideTouch);
        popupWindow.setOutsideTouchable(dismissOnOutsideTouch);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(onDismissListener);
        return this;
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (popupWindow == null) {
            apply();
        }
        int w = width > 0 ? width : 0;
        int h = height > 0 ? height : 0;
        if (w == 0 || h == 0) {
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            w = w == 0 ? contentView.getMeasuredWidth() : w;
            h = h == 0 ? contentView.getMeasuredHeight() : h;
        }
        switch (vertGravity) {
            case 1: y -= anchor.getHeight() + h; break;
            case 3: y -= anchor.getHeight(); break;
            case 4: y -= h; break;
            case 0: y -= anchor.getHeight() / 2 + h / 2; break;
            default: break;
        }
        switch (horizGravity) {
            case 1: x -= w; break;
            case 2: x += anchor.getWidth(); break;
            case 4: x += anchor.getWidth() - w; break;
            case 0: x += anchor.getWidth() / 2 - w / 2; break;
            default: break;
        }
        setDim(backgroundDim);
        popupWindow.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void setDim(boolean dim) {
        if (context instanceof android.app.Activity) {
            android.view.Window window = ((android.app.Activity) context).getWindow();
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = dim ? 0.5f : 1f;
            window.setAttributes(params);
        }
    }
}
