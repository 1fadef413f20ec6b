/*
 * Formats counts for display; the grouping separator follows the device's default locale.
 */
package com.dratavan.erban.utils;

import java.text.DecimalFormat;

/**
 * 数字格式化
 */
public class NumberFormatter {

    /**
     * 千位分隔，如 10000 为 "10,000"
     */
    public static String formatWithCommas(long number) {
        return new DecimalFormat("#,###").format(number);
    }
}
