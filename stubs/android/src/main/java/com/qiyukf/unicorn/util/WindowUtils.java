package com.qiyukf.unicorn.util;

import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the Qiyu customer-service SDK's WindowUtils (the SDK is not served).
 */
public final class WindowUtils {

    /**
     * Dims the window behind a popup (alpha below 1) or undoes it (1).
     */
    public static void setBackgroundAlpha(Window window, float alpha) {
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.alpha = alpha;
        window.setAttributes(attrs);
    }
}
