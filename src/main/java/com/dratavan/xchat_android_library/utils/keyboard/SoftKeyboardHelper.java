package com.dratavan.xchat_android_library.utils.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class SoftKeyboardHelper {

    private SoftKeyboardHelper() {
    }

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Reports when the soft keyboard appears or goes away. The keyboard counts as shown while the
     * activity's visible area is more than a quarter of the window shorter than the window.
     */
    public static void setVisibilityListener(Activity activity, final OnKeyboardVisibilityListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Boolean lastVisible;

            @Override
            public void onGlobalLayout() {
                Rect visibleArea = new Rect();
                root.getWindowVisibleDisplayFrame(visibleArea);
                int height = root.getHeight();
                boolean visible = height > 0 && height - visibleArea.bottom > height / 4;
                if (lastVisible == null || lastVisible != visible) {
                    lastVisible = visible;
                    listener.onVisibilityChanged(visible);
                }
            }
        });
    }
}
