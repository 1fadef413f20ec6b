package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK (Mob's SDK core, which ShareSDK sits on; not served). It keeps the
 * application context and the user's answer to the privacy policy.
 */
public class MobSDK {
    private static Context context;
    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
