package com.qiyukf.unicorn.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Stand-in for the Qiyu customer-service SDK's ViewUtils (the SDK is not served).
 */
public final class ViewUtils {

    /**
     * Enables or disables the view and everything in it.
     */
    public static void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    public static void setWindowAlpha(Window window, float alpha) {
        WindowUtils.setBackgroundAlpha(window, alpha);
    }
}
