/*
 * A process-wide singleton that holds weak references to the last resumed activity and to the live
 * AVRoomActivity, fed by ActivityLifecycleTracker. Weak references let either activity be
 * collected, so callers must check both the wrapper and get() for null.
 */
package com.dratavan.erban.application;

import android.app.Activity;

import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.utils.ActivityFilterUtils;

import java.lang.ref.WeakReference;

/**
 * 缓存当前 Activity 与房间 Activity 的引用
 *
 */

public class ActivityReferenceHolder {
    private WeakReference<Activity> currentActivity;
    private WeakReference<Activity> avRoomActivity;

    public WeakReference<Activity> getAvRoomActivity() {
        return avRoomActivity;
    }

    public WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }


    public void setCurrentActivity(Activity currentActivity) {
        // An excluded activity leaves the previous reference in place, so the holder keeps
        // pointing at the last activity that was not excluded.
        if (!ActivityFilterUtils.isExcluded(currentActivity))
            this.currentActivity = new WeakReference<Activity>(currentActivity);
    }

    public void setAvRoomActivity(Activity activity) {
        if (activity instanceof AVRoomActivity) {
            this.avRoomActivity = new WeakReference<Activity>(activity);
        }
    }

    public void clearAvRoomActivity(Activity activity) {
        if (activity instanceof AVRoomActivity) {
            // Any AVRoomActivity being destroyed clears the field, whether or not it is the stored
            // instance.
            this.avRoomActivity = null;
        }
    }

    public static ActivityReferenceHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder-class idiom: the JVM creates INSTANCE lazily and thread-safely on the first
     * getInstance() call.
     */
    private static final class SingletonHolder {
        public static final ActivityReferenceHolder INSTANCE = new ActivityReferenceHolder();
    }
}
