package com.dratavan.xchat_android_library.utils;

import android.os.SystemClock;

/**
 * Guards against repeated taps: a call within the interval of the previous accepted one reports a
 * fast click.
 */
public final class ClickUtils {

    private static long lastClickTime;

    private ClickUtils() {
    }

    /**
     * True when less than intervalMillis passed since the last call that returned false.
     */
    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick(long intervalMillis) {
        return isFastClick(intervalMillis);
    }
}
