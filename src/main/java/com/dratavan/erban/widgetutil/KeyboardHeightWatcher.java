/*
 * Detects the soft keyboard opening and closing by watching the window's visible height on every
 * global layout pass of the decor view. A jump of more than 200 pixels compared with the last
 * accepted height is reported to a weakly held listener. Callers use attach, which builds the
 * watcher and then sets the listener.
 */
package com.dratavan.erban.widgetutil;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * <p> 键盘高度观察 </p>
 */
public class KeyboardHeightWatcher {
    private View decorView;
    private int lastHeight;
    /**
     * Held weakly so the layout callback does not keep the listener alive; once it is collected,
     * the callbacks return early.
     */
    private WeakReference<KeyboardHeightListener> listenerRef;

    public KeyboardHeightWatcher(final Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // listenerRef is assigned by attach right after construction, before any layout
                // pass reaches this code.
                KeyboardHeightListener listener = listenerRef.get();
                if (listener == null) {
                    return;
                }

                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);

                int currentHeight = r.height();

                // The first pass only records a baseline height.
                if (lastHeight == 0) {
                    lastHeight = currentHeight;
                    return;
                }

                if (lastHeight == currentHeight) {
                    return;
                }

                int delta = lastHeight - currentHeight;

                // Changes of 200 pixels or less are ignored without updating lastHeight, so small
                // shifts are measured against the old baseline. Example: 1800 to 1000 gives a
                // delta of 800 and calls onKeyboardShown(800).
                if (delta > 200) {
                    listener.onKeyboardShown(lastHeight - currentHeight);
                    lastHeight = currentHeight;
                } else if (currentHeight - lastHeight > 200) {
                    listener.onKeyboardHidden(currentHeight - lastHeight);
                    lastHeight = currentHeight;
                }
            }
        });
    }

    private void setListener(KeyboardHeightListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public static void attach(Activity activity, KeyboardHeightListener listener) {
        KeyboardHeightWatcher watcher = new KeyboardHeightWatcher(activity);
        watcher.setListener(listener);
    }

    public interface KeyboardHeightListener {
        void onKeyboardHidden(int deltaHeight);

        void onKeyboardShown(int deltaHeight);
    }
}
