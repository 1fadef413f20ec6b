/*
 * Static helpers that write to logcat at debug, info, warn or error level, all under one shared
 * tag. The varargs methods pass the text through LogUtils.format, so a missing argument list, or a
 * pattern that String.format rejects, logs the pattern unchanged rather than throwing. The
 * single-string methods print a null message as "null".
 */
package com.dratavan.xchat_android_library.utils.log;

import android.util.Log;

/**
 * Logcat output under the "LogUtil2" tag. With arguments the message is a String.format pattern.
 */
public final class FixedTagLog {

    private static final String TAG = "LogUtil2";

    private FixedTagLog() {
    }

    /**
     * Identical to debug: both log at debug level through the same formatting.
     */
    public static void log(String message, Object... args) {
        Log.d(TAG, LogUtils.format(message, args));
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, LogUtils.format(message, args));
    }

    public static void info(String message, Object... args) {
        Log.i(TAG, LogUtils.format(message, args));
    }

    public static void print(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logInfo(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logWarning(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
