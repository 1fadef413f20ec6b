package com.coorchice.library.utils;

import android.util.Log;

/**
 * Stand-in for SuperTextView's LogUtils (com.coorchice.library, not served by Maven Central): an
 * error-level log line.
 */
public class LogUtils {

    private static final String TAG = "SuperTextView";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
