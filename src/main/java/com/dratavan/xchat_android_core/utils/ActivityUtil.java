/*
 * Unwraps a Context to its Activity and acts on it. findActivity walks the ContextWrapper base
 * contexts. The two checks test whether that activity is still alive, and the alpha methods set
 * its window alpha.
 */
package com.dratavan.xchat_android_core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 界面状态判断和窗口透明度
 */
public class ActivityUtil {

    /**
     * context 还能用来更新界面：不为空，是界面时没有在结束或已销毁
     */
    public static boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        // A context with no activity behind it, such as the application context, returns true,
        // since it has no activity lifecycle to test.
        Activity activity = findActivity(context);
        if (activity != null) {
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * 是能弹出对话框的 AppCompatActivity，且没有在结束或已销毁
     */
    public static boolean isCanShowAppCompatDialog(Context context) {
        Activity activity = findActivity(context);
        // A plain Activity, or a context with no activity behind it, returns false even while
        // alive.
        return activity instanceof AppCompatActivity && isValidContext(activity);
    }

    /**
     * 给界面窗口加一层透明度（弹窗时变暗）
     */
    public static void addAlpha(Context context, float alpha) {
        // alpha is applied as given; for example, 0.5f leaves the window at half opacity until
        // removeAlpha sets it back to 1.
        setAlpha(context, alpha);
    }

    /**
     * 恢复界面窗口不透明
     */
    public static void removeAlpha(Context context) {
        setAlpha(context, 1f);
    }

    private static void setAlpha(Context context, float alpha) {
        Activity activity = findActivity(context);
        // If there is no activity, or the activity has no window, the call silently does nothing.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        // The params are changed and then passed back through setAttributes, because the window
        // applies attribute changes only through that call.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    private static Activity findActivity(Context context) {
        // Walks wrappers, such as a ContextThemeWrapper around an activity, down to the first
        // Activity; a base that is not a ContextWrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
