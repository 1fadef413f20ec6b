/*
 * Debug-level logcat output under the fixed DebugLog tag; a null message prints as "null".
 */
package com.dratavan.xchat_android_library.utils.log;

import android.util.Log;

public final class DebugLog {

    private DebugLog() {
    }

    public static void print(String message) {
        Log.d("DebugLog", String.valueOf(message));
    }
}
