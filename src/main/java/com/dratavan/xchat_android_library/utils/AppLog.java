/*
 * Writes messages to Logcat: d at debug level, log at info level, with a null message shown as
 * "null".
 */
package com.dratavan.xchat_android_library.utils;

import android.util.Log;

/**
 * Debug log lines under the "AppLog" tag.
 */
public final class AppLog {

    private static final String TAG = "AppLog";

    private AppLog() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
