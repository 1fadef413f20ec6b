/*
 * Hides the soft keyboard. The activity variant picks the focused view, or the decor view when
 * nothing has focus, and passes it on. The view variant asks InputMethodManager to hide input for
 * that view's window. Null arguments return without doing anything.
 */
package com.dratavan.xchat_android_library.utils.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Hides the soft keyboard of the activity's focused view (or of its window when nothing has
     * focus).
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Every view in the window carries the same window token, so the decor view serves
            // when no view has focus.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(activity, view);
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flag 0 hides the keyboard without conditions, whether it was shown implicitly or
            // forced.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
