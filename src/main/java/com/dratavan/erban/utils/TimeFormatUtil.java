/*
 * Formats millisecond timestamps as clock text, full date-time or relative chat time, and a count
 * of seconds as a duration.
 */
package com.dratavan.erban.utils;

import com.dratavan.xchat_android_library.utils.DateFormatUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class TimeFormatUtil {

    /**
     * 返回小时分钟的事件格式
     */
    public static String formatHourMinute(long time) {
        // A new SimpleDateFormat per call, in the default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(time));
    }

    /**
     * 返回yyyy-MM-dd HH:mm:ss全时间
     */
    public static String formatDateTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }

    /**
     * 格式化聊天时间
     *
     * @param time
     */
    public static String formatRelativeTime(long time) {
        try {
            long now = System.currentTimeMillis();
            // A timestamp in the future gives a negative difference and so also returns "刚刚".
            long m = now - time;
            if (m < 1000 * 60) {
                return "刚刚";
            } else if (m < 1000 * 60 * 60) {
                // Whole minutes, truncated: a gap of 150000 ms gives 2.5, cut to "2分钟前".
                return (int) ((double) m / (1000 * 60)) + "分钟前";
            } else if (DateFormatUtil.isToday(time)) {
                // From one hour on, today, yesterday and older times all give the same full
                // date-time text.
                return DateFormatUtil.format(time, "yyyy-MM-dd HH:mm:ss");
            } else if (DateFormatUtil.isYesterday(time)) {
                return DateFormatUtil.format(time, "yyyy-MM-dd HH:mm:ss");
            } else {
                return DateFormatUtil.format(time, "yyyy-MM-dd HH:mm:ss");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when formatting throws.
        return "";
    }

    /**
     * 根据时间戳返回时间的格式
     *
     * @param time 单位:秒
     */
    public static String formatDuration(long time) {
        // Pads each part to at least two digits: 3725 gives 01:02:05. Hours do not wrap at 24, so
        // 90000 gives 25:00:00.
        StringBuffer duration = new StringBuffer();
        // hour
        long hour = time / 3600;
        duration.append(hour < 10 ? "0" + hour : hour + "").append(":");
        // minute
        time = time % 3600;
        long minute = time / 60;
        duration.append(minute < 10 ? "0" + minute : minute + "").append(":");
        // second
        long second = time % 60;
        duration.append(second < 10 ? "0" + second : second + "");
        return duration.toString();
    }

}
