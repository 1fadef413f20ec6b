package com.jude.rollviewpager;

import android.content.Context;

/**
 * Stand-in for RollViewPager 1.4's Util (com.jude, not served by Maven Central).
 */
public class Util {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
