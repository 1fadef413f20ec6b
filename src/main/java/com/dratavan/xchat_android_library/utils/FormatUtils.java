package com.dratavan.xchat_android_library.utils;

import java.text.DecimalFormat;

public final class FormatUtils {

    private FormatUtils() {
    }

    /**
     * At most two decimals, without trailing zeros: 12.5 gives "12.5", 3.0 gives "3".
     */
    public static String formatDouble(double value) {
        return new DecimalFormat("0.##").format(value);
    }
}
