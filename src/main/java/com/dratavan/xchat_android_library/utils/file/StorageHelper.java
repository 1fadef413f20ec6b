package com.dratavan.xchat_android_library.utils.file;

import android.os.Build;
import android.os.Environment;

public final class StorageHelper {

    private StorageHelper() {
    }

    /**
     * True when the app runs under scoped storage (Android 10 and later, not opted out through
     * legacy external storage).
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }
}
