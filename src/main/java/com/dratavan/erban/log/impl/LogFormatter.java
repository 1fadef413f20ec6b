/*
 * Turns a log record into a file line: the time as month-day and clock time to the millisecond,
 * then the tag, the text and an optional stack trace, each ending in CRLF.
 */
package com.dratavan.erban.log.impl;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class LogFormatter {

    /**
     * Shared across calls. The format and the reused Date are mutable, and BaseLogger calls
     * formatTime from inside its single-thread executor tasks.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
    private static final Date date = new Date();
    private static String lastTimeText;
    private static long lastTimeMillis;

    static {
        new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    }

    /**
     * Records in the same millisecond as the previous one return the cached text without
     * reformatting.
     */
    static String formatTime(long timeMillis) {  // 使用缓存的string提高性能, 同一毫秒时间不再转string
        if (timeMillis == lastTimeMillis) {
            return lastTimeText;
        }
        date.setTime(timeMillis);
        lastTimeMillis = timeMillis;
        lastTimeText = dateFormat.format(date);
        return lastTimeText;
    }

    static String formatLogLine(String tag, String time, String text, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        // The layout is "<time>: <tag>: <text>" followed by CRLF, then the stack trace and another
        // CRLF only when a throwable is given.
        sb.append(time).append(": ").append(tag).append(": ").append(text).append("\r\n");
        if (throwable != null) {
            sb.append(Log.getStackTraceString(throwable)).append("\r\n");
        }
        return sb.toString();
    }
}
