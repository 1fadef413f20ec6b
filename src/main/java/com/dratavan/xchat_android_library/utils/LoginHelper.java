package com.dratavan.xchat_android_library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dratavan.xchat_android_library.utils.keyboard.KeyboardUtils;

/**
 * Keyboard handling around the login prompt and text inputs.
 */
public final class LoginHelper {

    private LoginHelper() {
    }

    /**
     * Hides the soft keyboard that the view's window holds.
     */
    public static void hideKeyboard(Context context, View view) {
        KeyboardUtils.hideSoftInput(context, view);
    }

    public static void hideSoftKeyboard(Context context, View view) {
        KeyboardUtils.hideSoftInput(context, view);
    }

    /**
     * Gets the screen ready for the login dialog: the keyboard is put away.
     */
    public static void prepare(Activity activity) {
        KeyboardUtils.hideSoftInput(activity);
    }

    /**
     * Called where the login dialog is shown: the keyboard is put away first.
     */
    public static void showLoginDialog(Activity activity) {
        prepare(activity);
    }
}
