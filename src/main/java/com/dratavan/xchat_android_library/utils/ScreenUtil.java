/*
 * Each call passes its arguments unchanged to DensityUtil. Results, rounding and behaviour on a
 * null context are therefore exactly what DensityUtil gives.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;

/**
 * Screen size and dp conversion through {@link DensityUtil}.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtil.getScreenHeight(context);
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}
