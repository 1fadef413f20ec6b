/*
 * Static logcat helpers keyed by a tag object; every public method resolves its tag through tag()
 * and writes at debug, info, warn or error level. Pattern-taking methods go through format(),
 * which never throws; the rest print the message with String.valueOf, so null becomes "null".
 * Throwable-aware methods pass the exception to Log.e so its stack trace is appended.
 */
package com.dratavan.xchat_android_library.utils.log;

import android.util.Log;

/**
 * Logcat output. The tag argument may be a string or any object, whose simple class name is then
 * used as the tag.
 */
public final class LogUtils {

    private LogUtils() {
    }

    /**
     * A null tag falls back to the fixed name "LogUtils"; a non-String object such as an activity
     * passed as this yields its simple class name, e.g. MainActivity.
     */
    static String tag(Object tag) {
        if (tag == null) {
            return "LogUtils";
        }
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    /**
     * Builds the logged text without throwing. A null pattern gives "null"; with no arguments the
     * pattern is returned as is, so plain text such as "100%" is never run through String.format.
     * If formatting throws, e.g. format("%d", "x") raising IllegalFormatConversionException, the
     * raw pattern "%d" is logged instead.
     */
    static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public static void debug(Object tag, String message) {
        Log.d(tag(tag), String.valueOf(message));
    }

    public static void log(Object tag, String message) {
        Log.d(tag(tag), String.valueOf(message));
    }

    public static void print(Object tag, String message) {
        Log.d(tag(tag), String.valueOf(message));
    }

    public static void info(Object tag, String message) {
        Log.i(tag(tag), String.valueOf(message));
    }

    public static void logMessage(Object tag, String message) {
        Log.i(tag(tag), String.valueOf(message));
    }

    public static void warn(Object tag, String message) {
        Log.w(tag(tag), String.valueOf(message));
    }

    public static void logWarning(Object tag, String message) {
        Log.w(tag(tag), String.valueOf(message));
    }

    public static void error(Object tag, String message) {
        Log.e(tag(tag), String.valueOf(message));
    }

    /**
     * An error line; with arguments the message is a String.format pattern.
     */
    public static void e(Object tag, String message, Object... args) {
        Log.e(tag(tag), format(message, args));
    }

    /**
     * An error line; a Throwable is logged with its stack trace.
     */
    public static void logError(Object tag, Object message) {
        if (message instanceof Throwable) {
            // getMessage() may be null, so String.valueOf keeps the text non-null; the Throwable
            // goes as the third argument so logcat appends its stack trace.
            Log.e(tag(tag), String.valueOf(((Throwable) message).getMessage()), (Throwable) message);
        } else {
            Log.e(tag(tag), String.valueOf(message));
        }
    }

    public static void logException(Object tag, Throwable throwable) {
        // A null throwable logs the text "null" and passes null as the exception argument.
        Log.e(tag(tag), String.valueOf(throwable == null ? null : throwable.getMessage()), throwable);
    }

    public static void logFormat(Object tag, String format, Object... args) {
        Log.d(tag(tag), format(format, args));
    }

    public static void logWithTag(String tag, String message) {
        Log.d(tag(tag), String.valueOf(message));
    }
}
