package com.dratavan.xchat_android_library.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and countdown text. Times are milliseconds since the epoch in the device's time zone.
 */
public final class DateFormatUtil {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateFormatUtil() {
    }

    /**
     * Formats with a SimpleDateFormat pattern. The words year, mon, day, hour, min and sec may be
     * used for yyyy, MM, dd, HH, mm and ss, so "year.mon.day hour:min" gives "2020.05.01 08:30".
     */
    public static String format(long time, String pattern) {
        String javaPattern = pattern
                .replace("year", "yyyy")
                .replace("mon", "MM")
                .replace("day", "dd")
                .replace("hour", "HH")
                .replace("min", "mm")
                .replace("sec", "ss");
        return new SimpleDateFormat(javaPattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatDefault(long time) {
        return format(time, DEFAULT_PATTERN);
    }

    public static String formatTime(long time, String pattern) {
        return format(time, pattern);
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * A countdown as "mm:ss", or "HH:mm:ss" when showHour is set. Negative values show as zero.
     */
    public static String formatTime(long millis, boolean showHour) {
        return formatCountdown(millis, showHour);
    }

    public static String formatCountdown(long millis, boolean showHour) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = showHour ? (totalSeconds % 3600) / 60 : totalSeconds / 60;
        long seconds = totalSeconds % 60;
        if (showHour) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * "mm:ss".
     */
    public static String formatCountdown(long millis) {
        return formatCountdown(millis, false);
    }

    public static String formatMinuteSecond(long millis) {
        return formatCountdown(millis, false);
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatCurrentTime() {
        return format(System.currentTimeMillis(), DEFAULT_PATTERN);
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getDateString() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    public static int getYear(long time) {
        return calendar(time).get(Calendar.YEAR);
    }

    /**
     * 1 to 12.
     */
    public static int getMonth(long time) {
        return calendar(time).get(Calendar.MONTH) + 1;
    }

    public static int getDay(long time) {
        return calendar(time).get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isToday(long time) {
        return dayDiff(time) == 0;
    }

    public static boolean isYesterday(long time) {
        return dayDiff(time) == 1;
    }

    /**
     * True when today is a later calendar day than the day of time, that is, when at least the
     * day after it has begun.
     */
    public static boolean isTomorrow(long time) {
        return dayDiff(time) >= 1;
    }

    /**
     * True when time lies on an earlier calendar day than today.
     */
    public static boolean isExpired(long time) {
        return dayDiff(time) >= 1;
    }

    /**
     * The Western zodiac sign of a birth date, for example "白羊座" for April 1.
     */
    public static String getConstellation(long birth) {
        int month = getMonth(birth);
        int day = getDay(birth);
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
                "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        // The day each sign starts in the month of the same index (January..December).
        int[] startDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        return day < startDays[month - 1] ? names[month - 1] : names[month];
    }

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /**
     * Whole calendar days from the day of time to today (positive when time is in the past).
     */
    private static long dayDiff(long time) {
        return startOfDay(System.currentTimeMillis()) / 86400000L - startOfDay(time) / 86400000L;
    }

    private static long startOfDay(long time) {
        Calendar calendar = calendar(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The zone offset makes days count from local midnight.
        return calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
    }
}
