/*
 * Delegates to FileUtils, so both classes agree on when external storage counts as available.
 */
package com.dratavan.xchat_android_library.utils.file;

public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * As {@link FileUtils#isExternalStorageAvailable()}.
     */
    public static boolean isExternalStorageAvailable() {
        return FileUtils.isExternalStorageAvailable();
    }
}
