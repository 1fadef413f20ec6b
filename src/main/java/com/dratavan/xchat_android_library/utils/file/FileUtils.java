package com.dratavan.xchat_android_library.utils.file;

import android.os.Environment;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * True when shared external storage is mounted and writable.
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
