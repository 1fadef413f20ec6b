package com.jzxiang.pickerview.wheel;

/**
 * Stand-in for jzxiang TimePickerDialog 1.0's OnWheelChangedListener (not served by Maven
 * Central): told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
