package com.dratavan.xchat_android_library.utils;

import android.content.Context;

/**
 * The app's version, read through {@link VersionUtils}.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getVersionName(Context context) {
        return VersionUtils.getVersionName(context);
    }
}
