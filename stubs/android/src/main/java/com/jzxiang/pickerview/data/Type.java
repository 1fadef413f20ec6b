package com.jzxiang.pickerview.data;

/**
 * Stand-in for jzxiang TimePickerDialog 1.0's Type (not served by Maven Central): which wheels a
 * time picker shows.
 */
public enum Type {
    ALL, YEAR_MONTH_DAY, YEAR_MONTH, MONTH_DAY_HOUR_MIN, HOURS_MINS, YEAR
}
