package com.dratavan.xchat_android_library.utils;

import java.text.DecimalFormat;

/**
 * Formats diamond and gold amounts for display.
 */
public final class DiamondFormatter {

    private DiamondFormatter() {
    }

    /**
     * At most two decimals, without trailing zeros: 1234.5 gives "1234.5", 8.0 gives "8".
     */
    public static String format(double num) {
        return new DecimalFormat("0.##").format(num);
    }

    public static String getNum(double num) {
        return format(num);
    }

    /**
     * Replaces the characters from start (inclusive) to end (exclusive) with '*', for example a
     * phone number with (3, 7). The text is returned as it is when it is shorter than end.
     */
    public static String mask(String text, int start, int end) {
        if (text == null || text.length() < end || start < 0 || start > end) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text);
        for (int i = start; i < end; i++) {
            builder.setCharAt(i, '*');
        }
        return builder.toString();
    }
}
