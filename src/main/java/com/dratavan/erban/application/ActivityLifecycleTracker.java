/*
 * Counts the activities that have started but not yet stopped, so it can tell when the app comes
 * back from the background. It also passes each create, destroy and resume event to
 * ActivityReferenceHolder. On the first start after the count reaches zero, it runs the
 * secret-code check. Then, if the IM session is logged in and AddUserInfoActivity is not on top,
 * it shows the pending dialogs and clears the pending flag.
 */
package com.dratavan.erban.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.dratavan.erban.module_hall.secretcode.SecretCodeManager;
import com.dratavan.erban.popup.DialogShowManager;
import com.dratavan.erban.ui.login.AddUserInfoActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_library.utils.ActivityStackUtils;

/**
 * <p> Activity 生命周期回调，统计已启动的 Activity 数量 </p>
 *
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means none is
     * visible. Lifecycle callbacks run on the main thread, so there is no locking.
     */
    private int activityCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityReferenceHolder.getInstance().setAvRoomActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityReferenceHolder.getInstance().clearAvRoomActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityReferenceHolder.getInstance().setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.e("ActivityLifeManager", "onActivityStarted");

        // Zero means the app was in the background or just launched. When switching from A to B, B
        // starts before A stops (1→2→1), so the count only hits zero when the whole app leaves the
        // foreground.
        if (activityCount == 0) {
            Log.e("ActivityLifeManager", "onActivityStarted-count-0");

            SecretCodeManager.getInstance().handleSecretCode(activity);
            if (AuthModel.get().isImLogin() && ActivityStackUtils.isNotTopActivity(activity, AddUserInfoActivity.class.getName())) {
                DialogShowManager.getInstance().showPendingDialogs();
                // Clears the pending flag after the dialogs are shown, so the same batch is
                // treated as already handled.
                DialogShowManager.getInstance().setPending(false);
            }
        } else {
            Log.e("ActivityLifeManager", "onActivityStarted-count-" + activityCount);
        }
        activityCount += 1;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        // Clamps at zero. A stop with no matching start, such as an activity started before this
        // tracker was registered, would otherwise leave the count at -1, and the next foreground
        // return would be missed.
        if (activityCount < 0) {
            activityCount = 0;
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

}
