/*
 * Wraps InputMethodManager calls, each ignoring a null context or view; hiding needs the view's
 * window token, and showing needs the view focused first.
 */
package com.dratavan.erban.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public final class InputMethodUtils {

    private InputMethodUtils() {
    }

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Focuses the view and shows the keyboard for it. */
    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The keyboard is shown for the focused view, so focus is taken first.
        view.requestFocus();
        manager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Keyed by the window token, so any view in the same window will do.
        manager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hides the keyboard of the activity's focused view. */
    public static void hideKeyboardInActivity(Context context) {
        // Only an Activity has a current focus to look up; other contexts do nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            hideKeyboard(context, focus);
        }
    }

    public static void toggleKeyboard(Context context) {
        if (context == null) {
            return;
        }
        // Flips the keyboard: shows it if hidden, hides it if shown.
        manager(context).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}
