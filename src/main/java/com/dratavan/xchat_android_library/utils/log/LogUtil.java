/*
 * Debug-level logcat output whose tag goes through LogUtils.tag, so a null tag becomes "LogUtils".
 */
package com.dratavan.xchat_android_library.utils.log;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void print(String tag, String message) {
        Log.d(LogUtils.tag(tag), String.valueOf(message));
    }
}
