/*
 * Foreground service that shows a notification while a current room is set. startDaemon starts it,
 * using startForegroundService from API 26. onStartCommand reads the current room from
 * AvRoomDataManager and posts a foreground notification whose tap broadcasts to
 * NotificationClickReceiver. With no current room it posts a placeholder notification, which still
 * meets the startForeground requirement, and then stops itself. stopDaemon stops the service, and
 * onDestroy removes the notification.
 */
package com.dratavan.erban.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.reciever.NotificationClickReceiver;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

public class DaemonService extends Service {
    /**
     * Set once startForeground has been called, so onDestroy only removes a foreground
     * notification that this instance posted.
     */
    private boolean isForeground = false;
    private String roomTitle;

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is only started and stopped through intents.
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        // From API 26 a notification needs a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("IN_ROOM", "在房间里面通知提示", NotificationManager.IMPORTANCE_DEFAULT);
        }
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        // The room comes from the shared AvRoomDataManager at start time, not from the intent.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            this.roomTitle = roomInfo.getTitle();
            builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.app_logo);
            builder.setContentTitle(this.roomTitle);
            builder.setContentText("点击返回房间");
            builder.setTicker("正在房间内");
            Intent intent2 = new Intent(this, NotificationClickReceiver.class);
            // Each start uses the current time, truncated to int, as the request code, so the
            // PendingIntent is distinct from earlier ones.
            builder.setContentIntent(PendingIntent.getBroadcast(getApplicationContext(), (int) System.currentTimeMillis(), intent2, PendingIntent.FLAG_UPDATE_CURRENT));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId("IN_ROOM");
            }
            // Both branches use notification id 100, so a later start replaces the earlier
            // notification instead of adding a second one.
            startForeground(100, builder.build());
            this.isForeground = true;
        } else {
            builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.app_logo);
            builder.setContentText("无房间信息");
            builder.setTicker("无房间信息");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId("IN_ROOM");
            }
            // startForeground runs before stopSelf because a service started with
            // startForegroundService must enter the foreground promptly, even when it is about to
            // stop.
            startForeground(100, builder.build());
            this.isForeground = true;
            stopSelf();
        }
        // The system does not restart the service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        if (this.isForeground) {
            // Passing true also removes the notification.
            stopForeground(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String id, String name, int importance) {
        NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
        ((NotificationManager) getSystemService("notification")).createNotificationChannel(notificationChannel);
    }

    public static void stopDaemon(Context context) {
        // If the service is running, onDestroy runs and drops the notification.
        context.stopService(new Intent(context, DaemonService.class));
    }

    public static void startDaemon(Context context, RoomInfo roomInfo) {
        Intent intent = new Intent(context, DaemonService.class);
        intent.putExtra("title", roomInfo.getTitle());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 this start must use startForegroundService, and onStartCommand answers
            // it with startForeground.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
