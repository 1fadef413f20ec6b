package com.alibaba.security.rp;

import android.content.Context;

/**
 * Stand-in for Aliyun's real-person verification SDK entry RPSDK (a vendor AAR, not served;
 * identity verification is an outside service). The code only initialises it.
 */
public class RPSDK {
    private static Context context;

    public static void initialize(Context context) {
        RPSDK.context = context.getApplicationContext();
    }
}
