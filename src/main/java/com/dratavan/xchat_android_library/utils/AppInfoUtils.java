package com.dratavan.xchat_android_library.utils;

import android.content.Context;

/**
 * The app's version, read through {@link VersionUtils}.
 */
public final class AppInfoUtils {

    private AppInfoUtils() {
    }

    public static int getVersionCode(Context context) {
        return VersionUtils.getVersionCode(context);
    }
}
