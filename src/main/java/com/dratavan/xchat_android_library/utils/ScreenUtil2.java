package com.dratavan.xchat_android_library.utils;

import android.content.Context;

/**
 * Screen size through {@link DensityUtil}.
 */
public final class ScreenUtil2 {

    private ScreenUtil2() {
    }

    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtil.getScreenHeight(context);
    }
}
