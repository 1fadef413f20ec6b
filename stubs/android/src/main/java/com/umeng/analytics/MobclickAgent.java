package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Umeng's MobclickAgent (analytics, an outside service). The served
 * com.umeng.umsdk:common 9.4.4 jar does not load on a JVM: its class files (version 51) have no
 * stack map frames, so the verifier rejects MobclickAgent. Sessions, pages and events that the
 * real one would upload are written to the log instead.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "session resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "session pause " + context.getClass().getName());
    }

    public static void onPageStart(String viewName) {
        Log.d(TAG, "page start " + viewName);
    }

    public static void onPageEnd(String viewName) {
        Log.d(TAG, "page end " + viewName);
    }

    public static void onEvent(Context context, String eventID, String label) {
        Log.d(TAG, "event " + eventID + " " + label);
    }

    public static void onEvent(Context context, String eventID, Map<String, String> map) {
        Log.d(TAG, "event " + eventID + " " + map);
    }
}
