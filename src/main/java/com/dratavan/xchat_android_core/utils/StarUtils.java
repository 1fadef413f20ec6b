/*
 * Maps a date's month and day to a zodiac sign name, using one cut-off day per month.
 */
package com.dratavan.xchat_android_core.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 星座
 */
public class StarUtils {

    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};

    /**
     * 每月中下一个星座开始的日子（1 月 20 日起为水瓶座 ...）
     */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * 生日所在的星座
     */
    public static String getConstellation(Date date) {
        // Uses the default time zone, so the same Date can fall on a different day elsewhere.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Before the month's cut-off the sign index is the month itself, otherwise the next one.
        // For example, month 0 day 25 gives index 1 (水瓶座), and month 11 day 25 gives (11 + 1) % 12
        // = 0 (摩羯座).
        int index = day < START_DAYS[month] ? month : (month + 1) % 12;
        return CONSTELLATIONS[index];
    }
}
