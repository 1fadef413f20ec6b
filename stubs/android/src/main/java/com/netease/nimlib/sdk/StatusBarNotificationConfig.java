package com.netease.nimlib.sdk;

import android.app.Activity;

/** Stand-in for the NIM SDK's status bar notification settings. */
public class StatusBarNotificationConfig {
    /** The activity a tap on the notification opens. */
    public Class<? extends Activity> notificationEntrance;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public String notificationSound;
}
