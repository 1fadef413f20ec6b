package com.dratavan.erban.utils;

import android.app.Activity;

import com.dratavan.erban.MiddleActivity;
import com.dratavan.erban.NimMiddleActivity;

/**
 * Activities that never count as the current screen: the screens without UI that only pass a
 * link or a notification on and finish.
 */
public final class ActivityFilterUtils {

    private ActivityFilterUtils() {
    }

    public static boolean isExcluded(Activity activity) {
        return activity == null || activity instanceof MiddleActivity || activity instanceof NimMiddleActivity;
    }
}
