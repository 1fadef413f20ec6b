/*
 * Drives automatic honour-box opening as a started, unbindable service. onCreate sets the static
 * running flag and starts a two-second timer that fires at once. Each tick sends one honour-box
 * request with the current uid, the static openFlag, the current room's uid, a count of 1 and the
 * auth ticket. Results are posted on EventBus as AutoOpenHonourBoxEvent. finishOpening stops the
 * loop when the keys run out or on error code 10000, and onDestroy disposes the timer and any
 * pending request.
 */
package com.dratavan.erban.treasure_box.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.treasurebox.event.AutoOpenHonourBoxEvent;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import treasurebox.model.TreasureBoxModel;

public class OpenHonourBoxService extends Service {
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
        context.stopService(new Intent(context, OpenHonourBoxService.class));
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
        // Current room info is read on every tick, so a room must stay current while the service
        // runs. Errors are fully handled in doOnError; the empty error consumer keeps them from
        // reaching RxJava's global error handler.
        requestDisposable = TreasureBoxModel.get().openHonourBox(AuthModel.get().getCurrentUid(),openFlag, AvRoomDataManager.get().mCurrentRoomInfo.getUid(),1,AuthModel.get().getTicket())
                .doOnError(throwable -> {
                    if (throwable instanceof FailReasonException) {
                        // Only code 10000 ends the loop; any other failure is toasted, and the
                        // next tick two seconds later retries.
                        if (((FailReasonException) throwable).getCode() == 10000) {
                            AutoOpenHonourBoxEvent event = new AutoOpenHonourBoxEvent();
                            event.setSuccess(false);
                            EventBus.getDefault().post(event);
                            finishOpening();
                        }
                    }
                    ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
                })
                .subscribe(openBoxResult -> {
                    remainKeyNum = openBoxResult.getRemainKeyNum();
                    AutoOpenHonourBoxEvent event = new AutoOpenHonourBoxEvent();
                    event.setSuccess(true);
                    event.setResult(openBoxResult);
                    EventBus.getDefault().post(event);
                    // Only an exact zero stops the loop; any other count lets the timer keep
                    // opening boxes.
                    if (remainKeyNum == 0) {
                        finishOpening();
                    }
                }, throwable -> {});

    }

    private void finishOpening() {
        // Disposing the timer before stopSelf keeps later ticks from sending requests while the
        // service shuts down.
        timerDisposable.dispose();
        stopSelf();
    }
}
