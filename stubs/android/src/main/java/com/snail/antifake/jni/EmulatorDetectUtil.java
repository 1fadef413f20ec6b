package com.snail.antifake.jni;

import android.content.Context;

/**
 * Stand-in for snail AntiFake's EmulatorDetectUtil (not served; its check runs in native code).
 * Emulator detection is a device check: this one reports the device as a real phone.
 */
public class EmulatorDetectUtil {

    public static boolean isEmulator(Context context) {
        return false;
    }
}
