package com.dratavan.erban.ui.widget.marqueeview;

import android.content.Context;
import android.content.res.Resources;

/**
 * The system navigation bar: whether the device shows one and how tall it is.
 */
public final class NavigationBarUtil {

    private NavigationBarUtil() {
    }

    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /** Height in px, 0 when the system names none. */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
