package com.dratavan.xchat_android_library.utils;

/**
 * Toasts through {@link ToastUtils}, under the name some callers use.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(CharSequence text) {
        ToastUtils.show(text);
    }

    public static void showToast(CharSequence text) {
        ToastUtils.show(text);
    }
}
