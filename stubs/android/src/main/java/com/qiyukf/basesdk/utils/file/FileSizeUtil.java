package com.qiyukf.basesdk.utils.file;

import java.util.Locale;

/**
 * Stand-in for the Qiyu customer-service SDK's FileSizeUtil (the SDK is not served).
 */
public final class FileSizeUtil {

    /**
     * A byte count for display: "512B", "1.5KB", "2.0MB", "1.2GB".
     */
    public static String format(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fGB", size / (1024.0 * 1024 * 1024));
    }
}
