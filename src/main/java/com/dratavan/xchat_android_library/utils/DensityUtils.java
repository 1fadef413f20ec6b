package com.dratavan.xchat_android_library.utils;

import android.content.Context;

/**
 * dp to pixels through {@link DensityUtil}.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}
