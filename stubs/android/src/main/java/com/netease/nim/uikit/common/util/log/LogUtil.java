package com.netease.nim.uikit.common.util.log;

import android.util.Log;

/** Stand-in for the NIM UIKit's debug print helper (this module is not served); writes to logcat. */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void print(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void print(String msg, Object value) {
        Log.d(TAG, msg + value);
    }
}
