package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for Tencent Bugly's CrashReport (crash reporting, an outside service). The served
 * com.tencent.bugly:crashreport 4.1.9 does load on a JVM, but on start it replaces the process's
 * uncaught-exception handler, runs getprop and queues an upload to Bugly's servers, none of which
 * belongs in a test run. This one only keeps whether reporting is on.
 */
public class CrashReport {
    private static String appId;
    private static boolean debug;
    private static boolean started;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
        CrashReport.debug = isDebug;
        started = true;
    }

    public static void closeBugly() {
        started = false;
    }
}
