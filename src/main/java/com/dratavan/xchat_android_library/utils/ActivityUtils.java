package com.dratavan.xchat_android_library.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.List;

/**
 * Checks on activities: whether one may still be used, and which activity is on top of the app's
 * task.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * False for null, and for an activity (or a context wrapping one) that is finishing or
     * destroyed.
     */
    public static boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        Context base = context;
        while (!(base instanceof Activity) && base instanceof ContextWrapper
                && ((ContextWrapper) base).getBaseContext() != base) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (base instanceof Activity) {
            Activity activity = (Activity) base;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static boolean isValid(Activity activity) {
        return isValidContext(activity);
    }

    @SuppressWarnings("deprecation")
    private static List<ActivityManager.RunningTaskInfo> runningTasks(Context context, int max) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager == null ? null : manager.getRunningTasks(max);
    }

    /**
     * True when the activity on top of the app's front task has the given class name.
     */
    public static boolean isTopActivity(Context context, String className) {
        List<ActivityManager.RunningTaskInfo> tasks = runningTasks(context, 1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && top.getClassName().equals(className);
    }

    /**
     * True when the given activity is the one on top.
     */
    public static boolean isTopActivity(Activity activity) {
        return isTopActivity(activity, activity.getClass().getName());
    }

    public static boolean isActivityOnTop(Activity activity) {
        return isTopActivity(activity);
    }

    /**
     * True when the context is itself an activity of the given class name.
     */
    public static boolean isSameActivity(Context context, String className) {
        return context instanceof Activity && context.getClass().getName().equals(className);
    }

    /**
     * True when one of the app's tasks has an activity with this simple class name at its top or
     * its base.
     */
    public static boolean isActivityRunning(Context context, String simpleName) {
        List<ActivityManager.RunningTaskInfo> tasks = runningTasks(context, Integer.MAX_VALUE);
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (hasSimpleName(task.topActivity, simpleName) || hasSimpleName(task.baseActivity, simpleName)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasSimpleName(ComponentName component, String simpleName) {
        if (component == null) {
            return false;
        }
        String name = component.getClassName();
        return name.substring(name.lastIndexOf('.') + 1).equals(simpleName);
    }
}
