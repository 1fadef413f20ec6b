package com.dratavan.xchat_android_library.utils.log;

import android.util.Log;

/**
 * Logcat output under the "Logger" tag; a Throwable is logged with its stack trace.
 */
public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void log(Object message) {
        if (message instanceof Throwable) {
            Log.e(TAG, String.valueOf(((Throwable) message).getMessage()), (Throwable) message);
        } else {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void print(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
