/*
 * Adjusts the status bar: reads its height, switches its icons dark or light, colors it by
 * inserting a view, or makes it transparent. Dark mode uses the platform flag on API 23 and up,
 * and on API 21 and 22 vendor-specific window fields reached by reflection. On other ROMs and
 * older versions it does nothing.
 */
package com.dratavan.erban.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具
 */

public class StatusBarUtil2 {

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Stays 0 when the system dimen is not found or its lookup throws.
        int statusBarHeight = 0;
        try {
            Resources res = context.getResources();
            // The height is looked up by name among the platform's own resources, so no app
            // resource is needed.
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = res.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 修改小米状态栏图标为黑色
     */
    private static void setMiuiStatusBarDarkMode(Window window, boolean darkMode) {
        // Uses reflection on purpose: the MIUI layout-params class and setExtraFlags exist only on
        // that ROM, so elsewhere the exception is printed and ignored.
        Class<? extends Window> clazz = window.getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            // setExtraFlags(value, mask): passing the flag as both sets it, passing 0 with the
            // flag as mask clears only that bit.
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (darkMode) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改魅族状态栏字体颜色
     */
    private static void setMeizuStatusBarDarkMode(Window window, boolean darkMode) {
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag;
            Field meizuFlags;
            try {
                // Both fields are vendor additions to WindowManager.LayoutParams, so setAccessible
                // is needed, and on other ROMs the lookup throws and is printed.
                darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkMode) {
                    // Only the dark-icon bit is toggled, and the other bits in meizuFlags are
                    // kept.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changing the field alone does nothing visible; setAttributes hands the edited
                // params back to the window.
                window.setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setStatusBarDarkMode(Window window, boolean darkMode) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // On API 23 and up the light-status-bar flag gives dark icons. ORing into or masking out
        // of the previous visibility keeps all other UI flags.
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int previousVisibility = decor.getSystemUiVisibility();
            if (darkMode) {
                decor.setSystemUiVisibility(previousVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decor.setSystemUiVisibility(previousVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            // Between API 21 and 22 only MIUI and Flyme are handled; other ROM types leave the bar
            // unchanged.
            switch (NewOSUtils.getRomType()) {
                case MIUI:
                    setMiuiStatusBarDarkMode(window, darkMode);
                    break;
                case Flyme:
                    setMeizuStatusBarDarkMode(window, darkMode);
                    break;
            }
        }
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Window window, int statusColor, boolean isTranslucent) {
        // Makes the status bar translucent and draws a colored view of status-bar height behind
        // it, padding the content down unless isTranslucent is true.
        Context context = window.getContext();
        // 首先使 ChildView 不预留空间
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        ViewGroup decorView = (ViewGroup) window.getDecorView();  //找到 decorView
        View mChildView = decorView.findViewById(android.R.id.content);
        if (mChildView != null) {
            int statusBarHeight = isTranslucent ? 0 : getStatusBarHeight(context);
            // The padding replaces any left, right and bottom padding of the content view with 0.
            mChildView.setPadding(0, statusBarHeight, 0, 0);
        }
        // A view with this fixed id marks a bar added by an earlier call; it is recolored and
        // shown again instead of adding another, so repeated calls never stack views.
        View viewById = decorView.findViewById(889555444);
        if (viewById != null) {
            viewById.setBackgroundColor(statusColor);
            if (viewById.getVisibility() == View.GONE) {
                viewById.setVisibility(View.VISIBLE);
            }
            return;
        }
        View statusBar = new View(context);
        // 手动创建一个 statusBar View 然后添加进 decorView
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(context));
        statusBar.setLayoutParams(lParams);
        statusBar.setBackgroundColor(statusColor);
        statusBar.setId(889555444);
        decorView.addView(statusBar);
    }

    /**
     * 设置状态栏透明
     *
     * @param window
     */
    public static void setTranslucentStatusBar(Window window) {
        final int version = Build.VERSION.SDK_INT;
        // From API 21, the window draws the bar itself. The layout flags let content extend under
        // it, and its color is set fully transparent.
        if (version >= Build.VERSION_CODES.LOLLIPOP) { //21版本以上
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            int systemUiFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(systemUiFlag);
            window.setStatusBarColor(Color.TRANSPARENT);// 设置完全透明
        } else if (version >= Build.VERSION_CODES.KITKAT) { //19版本
            // On API 19 and 20, Integer.MIN_VALUE as an ARGB int is 0x80000000 (alpha 0x80, black
            // RGB). isTranslucent true sets the content's top padding to 0.
            setStatusBarColor(window, Integer.MIN_VALUE, true);
        }
    }

}
