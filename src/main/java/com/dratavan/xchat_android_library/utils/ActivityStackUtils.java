package com.dratavan.xchat_android_library.utils;

import android.content.Context;

public final class ActivityStackUtils {

    private ActivityStackUtils() {
    }

    /**
     * True unless the activity with this class name is on top (see
     * {@link ActivityUtils#isTopActivity(Context, String)}).
     */
    public static boolean isNotTopActivity(Context context, String className) {
        return !ActivityUtils.isTopActivity(context, className);
    }
}
