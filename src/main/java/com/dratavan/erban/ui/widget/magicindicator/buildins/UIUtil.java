package com.dratavan.erban.ui.widget.magicindicator.buildins;

import android.content.Context;

/**
 * Size helpers (the code's own copy of the MagicIndicator library).
 */
public final class UIUtil {

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
