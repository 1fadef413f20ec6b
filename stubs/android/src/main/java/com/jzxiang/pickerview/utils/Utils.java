package com.jzxiang.pickerview.utils;

import android.view.View;

/**
 * Stand-in for jzxiang TimePickerDialog 1.0's Utils (not served by Maven Central).
 */
public class Utils {

    public static void hideViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
