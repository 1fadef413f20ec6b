/*
 * Forwards screen width and dp-to-pixel calls unchanged to DensityUtil, so results match it
 * exactly.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;

/**
 * Screen size and dp conversion through {@link DensityUtil}.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    public static int dip2px(Context context, double dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    /**
     * Uses the float overload of DensityUtil.dip2px, which rounds to the nearest pixel: 10 dp at
     * density 2.75 gives 27.5 + 0.5, so 28.
     */
    public static int dp2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}
