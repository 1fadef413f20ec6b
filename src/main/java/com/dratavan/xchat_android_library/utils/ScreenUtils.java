/*
 * Passes the context straight to DensityUtil, so the width matches ScreenUtil.getScreenWidth for
 * the same context.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;

/**
 * Screen size through {@link DensityUtil}.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }
}
