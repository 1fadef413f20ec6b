/*
 * Thin adapter from StatisticManager onto Umeng's MobclickAgent. Session calls map to onResume and
 * onPause, and timed events map to page start and end keyed by the event ID. Plain events send the
 * map when present, or else the label. onPageStart and onPageEnd do nothing.
 */
package com.dratavan.xchat_android_core.statistic;

import android.content.Context;

import androidx.annotation.Keep;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

@Keep
public class StatisticModel {
    void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    void onPageStart(Context context, String pageName) {
    }

    void onPageEnd(Context context, String pageName) {
    }

    void onEventStart(Context context, String eventID, String label) {
        MobclickAgent.onPageStart(eventID);
    }

    /**
     * Ends the timing by event ID alone; neither the label nor the map reaches the SDK.
     */
    void onEventEnd(Context context, String eventID, String label, Map<String, String> keyAndValue) {
        if (keyAndValue == null) {
            MobclickAgent.onPageEnd(eventID);
        } else {
            MobclickAgent.onPageEnd(eventID);
        }
    }

    void onEvent(Context context, String eventID, String label, Map<String, String> keyAndValue) {
        if (keyAndValue != null) {
            MobclickAgent.onEvent(context, eventID, keyAndValue);
        } else {
            MobclickAgent.onEvent(context, eventID, label);
        }
    }

}
