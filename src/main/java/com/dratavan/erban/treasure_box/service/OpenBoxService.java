/*
 * Drives automatic box opening as a started service, with no binding. onCreate sets the static
 * running flag and starts a two-second timer whose first tick fires at once, and each tick asks
 * TreasureBoxModel to open one box using the static openFlag. Each outcome is posted on EventBus
 * as an AutoOpenBoxEvent. The loop ends through finishOpening when the remaining key count reaches
 * zero or the request fails with code 10000, and onDestroy then disposes both the timer and any
 * request still pending.
 */
package com.dratavan.erban.treasure_box.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.treasurebox.event.AutoOpenBoxEvent;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import treasurebox.model.TreasureBoxModel;

public class OpenBoxService extends Service {
    public static boolean running;
    public static boolean openFlag;
    private Disposable timerDisposable;
    private Disposable requestDisposable;
    private int remainKeyNum;

    /**
     * Stopping the service leads to onDestroy, which clears running and disposes both
     * subscriptions.
     */
    public static void stop(Context context) {
        context.stopService(new Intent(context, OpenBoxService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        timerDisposable = Observable.interval(0, 2, TimeUnit.SECONDS).subscribe(this::requestOpenBox);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }

        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning no binder means the service can only be started and stopped, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    // 自动开箱
    private void requestOpenBox(Long aLong) {
        // A tick is skipped while the previous request is still in flight, so onDestroy disposes
        // the only outstanding request.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            return;
        }
        // Once a request terminates, its subscription reports disposed, so the guard above lets
        // the next tick send again.
        requestDisposable = TreasureBoxModel.get().openBox(1, openFlag)
                .doOnError(throwable -> {
                    if (throwable instanceof FailReasonException) {
                        // Only code 10000 ends the loop; any other failure is just toasted, and
                        // the timer retries two seconds later.
                        if (((FailReasonException) throwable).getCode() == 10000) {
                            AutoOpenBoxEvent event = new AutoOpenBoxEvent();
                            event.setSuccess(false);
                            EventBus.getDefault().post(event);
                            finishOpening();
                        }
                    }
                    ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
                })
                .subscribe(openBoxResult -> {
                    remainKeyNum = openBoxResult.getRemainKeyNum();
                    AutoOpenBoxEvent event = new AutoOpenBoxEvent();
                    event.setSuccess(true);
                    event.setResult(openBoxResult);
                    EventBus.getDefault().post(event);
                    // Only an exact zero stops the loop: with remainKeyNum 3, the next tick opens
                    // another box.
                    if (remainKeyNum == 0) {
                        finishOpening();
                    }
                }, throwable -> {
                    // Already handled in doOnError.
                });

    }

    private void finishOpening() {
        // The timer is disposed first so that no further tick sends a request before stopSelf
        // reaches onDestroy.
        timerDisposable.dispose();
        stopSelf();
    }
}
