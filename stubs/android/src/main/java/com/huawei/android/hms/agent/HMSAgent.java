package com.huawei.android.hms.agent;

import android.app.Application;

/**
 * Stand-in for the Huawei HMS Agent's HMSAgent (a source kit, not served; push is an outside
 * service). It keeps the application it was started with and reports the start as done.
 */
public final class HMSAgent {
    private static Application application;

    public static boolean init(Application app) {
        application = app;
        return true;
    }
}
