package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.util.DisplayMetrics;

/** Stand-in for the NIM UIKit's screen metrics; filled by NimUIKit.init. */
public class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;
    public static float density = 1f;
    public static float scaleDensity = 1f;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        scaleDensity = dm.scaledDensity;
    }

    public static int dip2px(float dipValue) {
        return (int) (dipValue * density + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * scaleDensity + 0.5f);
    }

    /** Width of a dialog: the shorter screen side less 15% margin. */
    public static int getDialogWidth() {
        return (int) (Math.min(screenWidth, screenHeight) * 0.85f);
    }
}
