/*
 * Formats a timestamp by passing it unchanged to DateFormatUtil.formatTime, so its output and
 * pattern follow that method.
 */
package com.dratavan.xchat_android_library.utils;

public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * "yyyy-MM-dd HH:mm", as {@link DateFormatUtil#formatTime(long)}.
     */
    public static String formatTime(long time) {
        return DateFormatUtil.formatTime(time);
    }
}
