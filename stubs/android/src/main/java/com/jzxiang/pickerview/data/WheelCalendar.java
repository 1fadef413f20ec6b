package com.jzxiang.pickerview.data;

import java.util.Calendar;

/**
 * Stand-in for jzxiang TimePickerDialog 1.0's WheelCalendar (not served by Maven Central): a time
 * split into the wheels' fields (month 1-12).
 */
public class WheelCalendar {

    public int year, month, day, hour, minute;

    public WheelCalendar(long millseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millseconds);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }
}
