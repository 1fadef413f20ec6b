/*
 * Shows a prompt to turn on push notifications on a given activity, 60 seconds after the request
 * and at most once every three days. The timestamp check runs on the io scheduler, and the dialog
 * is shown on the main thread. RxHelper.bindContext ties the chain to the activity. A timestamp
 * that is too recent surfaces as an error instead of a value, so no dialog follows.
 */
package com.dratavan.erban.notify;

import android.app.Activity;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.utils.NotificationUtils;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

import java.util.concurrent.TimeUnit;

/**
 * 处理通知相关的UI 展示
 *
 */
public class PushNotifyHelper {
    /**
     * 距上次展示超过3天时，延迟60秒后在宿主页面展示开启通知的引导弹窗
     *
     * @param activity 宿主activity
     * @param dialog   通知权限引导窗口，可预先提供，为空时新建
     */
    public static void showPushDialog(final Activity activity, DialogManager dialog) {
        if (NotificationUtils.isActivityInvalid(activity)) return;
        Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                // A stored 0 means the prompt was never shown. 3 * 24 * 60 * 60 * 1000 =
                // 259,200,000 ms, which fits in an int. For example, if it was shown 2 days ago
                // (172,800,000 ms), that is under the limit, so an error is emitted.
                long prevTime = (long) SharedPreferenceUtils.get("notications_dialog_time", 0L);
                long currentTime = System.currentTimeMillis();
                if (prevTime != 0 && currentTime - prevTime < 3 * 24 * 60 * 60 * 1000) {
                    emitter.onError(new Throwable("no need to show notications dialog"));
                } else {
                    emitter.onSuccess("");
                }
            }
        }).flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String s) throws Exception {
                // Single.delay uses the computation scheduler by default. The observeOn below then
                // moves the result to the main thread.
                return Single.just(s).delay(60L, TimeUnit.SECONDS);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxHelper.bindContext(activity))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String s, String t2) {
                        super.accept(s, t2);
                        // Returns when t2 is non-null, so only the success path reaches the
                        // dialog.
                        if (t2 != null) return;
                        // Checked again because the activity may have finished during the
                        // 60-second delay.
                        if (NotificationUtils.isActivityInvalid(activity)) return;
                        DialogManager token = dialog != null ? dialog : new DialogManager(activity);
                        // The timestamp is saved before the dialog is shown, so the three-day
                        // window starts whichever button the user taps, or if the dialog is
                        // dismissed.
                        SharedPreferenceUtils.put("notications_dialog_time", System.currentTimeMillis());
                        token.showOkCancelDialog("开启推送通知", "活动、福利、好友消息，各种精彩瞬间再也不怕错过啦！"
                                , "立即开启", "下次再说", new DialogManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel() {
                                StatisticManager.Instance().onEvent(
                                        StatisticsProtocol.Event.EVENT_HOME_PUSH_INQUIRE,
                                        "通知权限弹窗-区分-下次再说");
                            }

                            @Override
                            public void onOk() {
                                // Both buttons log the same event id, with a label telling which
                                // was tapped; only this one opens the notification settings.
                                StatisticManager.Instance().onEvent(
                                        StatisticsProtocol.Event.EVENT_HOME_PUSH_INQUIRE,
                                        "通知权限弹窗-区分-立即开启");
                                NotificationUtils.openNotificationSettings(activity);
                            }
                        });
                    }
                });
    }
}
