/*
 * Null-safe string checks and tolerant number parsing. Any parse failure, null input included,
 * turns into a default value instead of an exception.
 */
package com.dratavan.xchat_android_core.utils;

/**
 * 字符串判断和数字转换
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 为 null、空串或只有空白字符
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 是否全为数字（不为空）
     */
    public static boolean isNumber(String str) {
        // Empty input is not a number. A sign or a decimal point fails the digit test, so "-5" and
        // "1.5" both give false.
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 转不成整数时返回 defValue
     */
    public static int toInt(String str, int defValue) {
        try {
            // Trimming lets " 42 " give 42. Null, "4a" or a value past int range all end in the
            // catch and return defValue.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 转不成长整数时返回 0
     */
    public static long toLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
