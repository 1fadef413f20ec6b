package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

/**
 * Stand-in for jzxiang TimePickerDialog 1.0's OnDateSetListener (not served by Maven Central):
 * gets the time confirmed in a TimePickerDialog.
 */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
