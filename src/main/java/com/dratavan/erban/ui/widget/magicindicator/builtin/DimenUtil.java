package com.dratavan.erban.ui.widget.magicindicator.builtin;

import android.content.Context;

import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;

/**
 * Dimension conversion for the world page's indicator and menus, and for grids and lists that space
 * their items in dp.
 */
public final class DimenUtil {

    private DimenUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }
}
