package com.netease.nim.uikit.common.util.log.sdk.wrapper;

import android.util.Log;

/** Stand-in for the NIM UIKit's log wrapper; writes to logcat. */
public abstract class AbsNimLog {
    private static final String TAG = "NimLog";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
