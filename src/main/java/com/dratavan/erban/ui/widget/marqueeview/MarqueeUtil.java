/*
 * Converts dp to pixels by screen density, rounded to nearest: 3 dp at density 1.5 gives 4.5 + 0.5
 * = 5 px.
 */
package com.dratavan.erban.ui.widget.marqueeview;

import android.content.Context;

/**
 * Size helpers of the marquee views.
 */
public class MarqueeUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
