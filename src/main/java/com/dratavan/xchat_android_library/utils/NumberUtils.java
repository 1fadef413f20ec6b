package com.dratavan.xchat_android_library.utils;

public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * The text as a long; 0 for null or unparsable text.
     */
    public static long toLong(String text) {
        return AccountUtil.toLong(text);
    }
}
