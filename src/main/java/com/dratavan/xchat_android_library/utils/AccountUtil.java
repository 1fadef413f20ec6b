package com.dratavan.xchat_android_library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Turns account ids, uids and other numbers that arrive as text (or as any object) into numbers.
 * Null or unparsable input gives 0.
 */
public final class AccountUtil {

    private AccountUtil() {
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value).trim();
    }

    public static long toLong(Object value) {
        try {
            return Long.parseLong(text(value));
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(text(value));
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static Integer toInteger(Object value) {
        return (int) toLong(value);
    }

    public static int toInt(Object value) {
        return (int) toLong(value);
    }

    public static long parseLong(Object value) {
        return toLong(value);
    }

    /**
     * A uid from an IM account id.
     */
    public static long parseUid(Object account) {
        return toLong(account);
    }

    public static long toUid(Object account) {
        return toLong(account);
    }

    public static Long toNumber(Object value) {
        return toLong(value);
    }

    /**
     * A time in milliseconds: the value itself when it is a number, otherwise a
     * "yyyy-MM-dd HH:mm:ss" date; 0 when it is neither.
     */
    public static long parseTime(Object time) {
        String text = text(time);
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(text).getTime();
            } catch (ParseException e2) {
                return 0L;
            }
        }
    }
}
