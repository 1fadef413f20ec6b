/*
 * Process-wide analytics facade that forwards each call to a single StatisticModel, which reports
 * to Umeng's MobclickAgent. The onEvent overloads without a Context use BasicConfig's application
 * context and also write the event name to the NIM error log. The Context-taking calls pass their
 * context straight through and log nothing. Calls with an Event object send only its name.
 */
package com.dratavan.xchat_android_core.statistic;

import android.content.Context;

import androidx.annotation.Keep;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.Map;

/**
 * 日志收集器
 */
@SuppressWarnings("all")
@Keep
public class StatisticManager {
    private static final String TAG = "erban_log";
    /**
     * The single delegate, created once with the manager; every public call goes through it.
     */
    private final StatisticModel mStatisticModel;

    private volatile static StatisticManager mInstance;

    private StatisticManager() {
        mStatisticModel = new StatisticModel();
    }

    /**
     * Double-checked locking: the volatile field publishes the finished instance to other threads,
     * and the inner null check stops two threads that both saw null from each building one.
     */
    public static StatisticManager Instance() {
        if (mInstance == null) {
            synchronized (StatisticManager.class) {
                if (mInstance == null) {
                    mInstance = new StatisticManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * With no map given, the model reports the label alongside the raw event ID.
     */
    public void onEvent(String eventID, String label) {
        AbsNimLog.e(eventID);
        mStatisticModel.onEvent(BasicConfig.INSTANCE.getAppContext(), eventID, label, null);
    }

    public void onEvent(StatisticsProtocol.Event event, String label) {
        AbsNimLog.e(event.getName());
        mStatisticModel.onEvent(BasicConfig.INSTANCE.getAppContext(), event.getName(), label, null);
    }

    /**
     * When keyAndValue is non-null the model sends the map instead, and the label is not reported.
     */
    public void onEvent(StatisticsProtocol.Event event, String label, Map<String, String> keyAndValue) {
        AbsNimLog.e(event.getName());
        mStatisticModel.onEvent(BasicConfig.INSTANCE.getAppContext(), event.getName(), label, keyAndValue);
    }

    public void onResume(Context context) {
        mStatisticModel.onResume(context);
    }

    public void onPause(Context context) {
        mStatisticModel.onPause(context);
    }

    public void onPageStart(Context context, String pageName) {
        mStatisticModel.onPageStart(context, pageName);
    }

    public void onPageEnd(Context context, String pageName) {
        mStatisticModel.onPageEnd(context, pageName);
    }

    /**
     * The label is accepted, but StatisticModel.onEventStart reports only the event name.
     */
    public void onEventStart(Context context, StatisticsProtocol.Event event, String label) {
        mStatisticModel.onEventStart(context, event.getName(), label);
    }

    public void onEventEnd(Context context, StatisticsProtocol.Event event, String label, Map<String, String> keyAndValue) {
        mStatisticModel.onEventEnd(context, event.getName(), label, keyAndValue);
    }

    public void onEvent(Context context, StatisticsProtocol.Event event, String label, Map<String, String> keyAndValue) {
        mStatisticModel.onEvent(context, event.getName(), label, keyAndValue);
    }
}
