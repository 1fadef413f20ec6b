/*
 * Shows four privacy switches for the logged-in user (location, age, match chat, tuijian), seeds
 * them from the cached login user info, and sends each toggle to SettingsModel as a server
 * request. onCreate binds the views, then runs initData before initListeners, so the synchronous
 * setOn calls in initData happen before any listener is attached. Each switch owns a Disposable
 * holding its in-flight request, and a new toggle disposes the previous one, so only the latest
 * state's result is handled. A failed request with a message shows a toast and flips its switch
 * back to the state before the toggle.
 */
package com.dratavan.erban.ui.setting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.common.widget.TutuSwitchView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.settings.SettingsModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import java.util.concurrent.CancellationException;

public class PrivacySettingActivity extends BaseActivity {

    /**
     * Filled by PrivacySettingActivity_ViewBinding when ButterKnife.bind runs in onCreate; these
     * fields are null before that call.
     */
    @BindView(R.id.switch_location)
    TutuSwitchView switchLocation;
    @BindView(R.id.switch_age)
    TutuSwitchView switchAge;
    @BindView(R.id.switch_match_chat)
    TutuSwitchView switchMatchChat;
    @BindView(R.id.switch_tuijian)
    TutuSwitchView switchTuijian;



    /**
     * Each holds the request chain started by the last toggle of its switch; initData only
     * overwrites a switch when its chain is null or already disposed.
     */
    private Disposable locationDisposable;
    private Disposable ageDisposable;
    private Disposable matchChatDisposable;
    private Disposable tuijianDisposable;

    /**
     * Logs the entry statistic before launching, so the event counts every call, including ones
     * where the activity later finishes at once for lack of cached user info.
     */
    public static void start(Context context){
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_SECRET,"点击进入隐私设置的次数");
        context.startActivity(new Intent(context, PrivacySettingActivity.class));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        // Must follow setContentView because the binding looks up the four switches by id in the
        // content view.
        ButterKnife.bind(this);
        initTitleBar(R.string.privacy_setting);

        // initData runs first so its initial setOn calls go to switches that have no listener yet.
        initData();
        initListeners();


    }

    private void initListeners() {
        //---------------地里位置开始---------------
        switchLocation.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChanged(boolean on) {
                // The uid is read at toggle time and captured by the inner lambdas for the server
                // call.
                final long uid = AuthModel.get().getCurrentUid();
                // Disposing the earlier chain drops its pending result, so rapid on/off/on
                // toggling only reacts to the last request.
                if (locationDisposable != null && !locationDisposable.isDisposed())
                    locationDisposable.dispose();
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_LOCATION,"点击设置地理位置的次数"+on);
                // The chain is a permission step, then the server call, then one result handler
                // that receives either the server string or an error.
                locationDisposable = Single.just(on)
                        .flatMap(new Function<Boolean, SingleSource<Boolean>>() {
                            @Override
                            public SingleSource<Boolean> apply(Boolean aBoolean) throws Exception {
                                // Turning location on needs both fine and coarse permission;
                                // firstOrError takes the first result of the permission check as
                                // the grant flag.
                                if (aBoolean) {
                                    return checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION)
                                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                            .firstOrError();
                                }
                                // Turning off needs no permission, so the chain continues as if
                                // granted.
                                return Single.just(true);
                            }
                        })
                        .flatMap(new Function<Boolean, SingleSource<String>>() {
                            @Override
                            public SingleSource<String> apply(Boolean permissionGranted) throws Exception {
                                // A denial becomes an error that skips the server call and lands
                                // in the result handler below.
                                if (!permissionGranted) {
                                    throw new SettingActivity.MissingPermissionException("未获取定位权限，如需在个人资料页展示位置信息，请先打开位置权限");
                                }
                                // on is the listener's argument, so the server receives the state
                                // the user just chose.
                                return SettingsModel.get().showLocation(uid, on)
                                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                        .compose(RxHelper.singleMainResult())
                                        .compose(RxHelper.handleSchAndExce());
                            }
                        })
                        .subscribe(new BiConsumer<String, Throwable>() {
                            @Override
                            public void accept(String s, Throwable throwable) throws Exception {
                                // RxLifecycle's bindUntilEvent makes a Single fail with
                                // CancellationException when DESTROY arrives; returning here
                                // avoids touching views or showing a toast after the activity is
                                // gone.
                                if (throwable instanceof CancellationException) {
                                    return;
                                }
                                // A missing permission forces the switch off; the message check
                                // below then also sets it to !on, which for a turn-on attempt is
                                // false again.
                                if (throwable instanceof SettingActivity.MissingPermissionException) {
                                    switchLocation.setOn(false);
                                }

                                // On success throwable is null and the switch keeps the user's
                                // choice; an error with an empty message is neither shown nor
                                // reverted.
                                if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                                    toast(throwable.getMessage());
                                    // 回退
                                    switchLocation.setOn(!on);
                                }
                            }
                        });
            }
        });




        //---------------年龄展示开始---------------
        switchAge.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChanged(boolean on) {
                final long uid = AuthModel.get().getCurrentUid();
                if (ageDisposable != null && !ageDisposable.isDisposed())
                    ageDisposable.dispose();
                ageDisposable = Single.just(on)
                        .flatMap(new Function<Boolean, SingleSource<String>>() {
                            @Override
                            public SingleSource<String> apply(Boolean permissionGranted) throws Exception {
                                // There is no permission step for age; the flatMap only starts the
                                // showAge request with the chosen state.
                                return SettingsModel.get().showAge(uid, on)
                                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                        .compose(RxHelper.singleMainResult())
                                        .compose(RxHelper.handleSchAndExce());
                            }
                        })
                        .subscribe(new BiConsumer<String, Throwable>() {
                            @Override
                            public void accept(String s, Throwable throwable) throws Exception {
                                if (throwable instanceof CancellationException) {
                                    return;
                                }

                                // Same rule as location: only errors with a message toast and
                                // revert, e.g. toggling to on and failing sets the switch back to
                                // off.
                                if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                                    toast(throwable.getMessage());
                                    // 回退
                                    switchAge.setOn(!on);
                                }

                                // Logged after every non-cancelled result, so a failed request is
                                // still recorded with the state the user requested.
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_SHOW_AGE,on?"年龄展示:开":"年龄展示:关");

                            }
                        });
            }
        });





        //---------------匹配聊天开始---------------
        switchMatchChat.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChanged(boolean on) {
                final long uid = AuthModel.get().getCurrentUid();
                if (matchChatDisposable != null && !matchChatDisposable.isDisposed())
                    matchChatDisposable.dispose();
                matchChatDisposable = Single.just(on)
                        .flatMap(new Function<Boolean, SingleSource<String>>() {
                            @Override
                            public SingleSource<String> apply(Boolean permissionGranted) throws Exception {
                                // Same pattern as the age switch, sending the match chat state to
                                // the server.
                                return SettingsModel.get().showMatchChat(uid, on)
                                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                        .compose(RxHelper.singleMainResult())
                                        .compose(RxHelper.handleSchAndExce());
                            }
                        })
                        .subscribe(new BiConsumer<String, Throwable>() {
                            @Override
                            public void accept(String s, Throwable throwable) throws Exception {
                                if (throwable instanceof CancellationException) {
                                    return;
                                }

                                if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                                    toast(throwable.getMessage());
                                    // 回退
                                    switchMatchChat.setOn(!on);
                                }

                                // Recorded whether or not the request succeeded, as for the age
                                // switch.
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_CHAT_MATCHING,on?"匹配聊天:开":"匹配聊天:关");

                            }
                        });
            }
        });




        //---------------推荐开始---------------
        switchTuijian.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChanged(boolean on) {
                final long uid = AuthModel.get().getCurrentUid();
                if (tuijianDisposable != null && !tuijianDisposable.isDisposed())
                    tuijianDisposable.dispose();
                tuijianDisposable = Single.just(on)
                        .flatMap(new Function<Boolean, SingleSource<String>>() {
                            @Override
                            public SingleSource<String> apply(Boolean permissionGranted) throws Exception {
                                // Same pattern again; this switch sends no statistic event.
                                return SettingsModel.get().showTuijian(uid, on)
                                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                        .compose(RxHelper.singleMainResult())
                                        .compose(RxHelper.handleSchAndExce());
                            }
                        })
                        .subscribe(new BiConsumer<String, Throwable>() {
                            @Override
                            public void accept(String s, Throwable throwable) throws Exception {
                                if (throwable instanceof CancellationException) {
                                    return;
                                }

                                if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                                    toast(throwable.getMessage());
                                    // 回退
                                    switchTuijian.setOn(!on);
                                }
                            }
                        });
            }
        });



    }

    @SuppressLint("CheckResult")
    private void initData() {
        // Without cached user info there is nothing to show, so the screen closes before any
        // switch is set.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if(userInfo == null){
            finish();
            return;
        }
        // All four states default to on when the user has no expand data.
        boolean locationOn = true;
        boolean ageOn = true;
        boolean matchChatOn = true;
        boolean personalSwitch = true;
        if (userInfo.getUserExpand() != null) {
            locationOn = userInfo.getUserExpand().isShowLocation();
            ageOn = userInfo.getUserExpand().isShowAge();
            matchChatOn = userInfo.getUserExpand().isMatchChat();
            personalSwitch = userInfo.getUserExpand().isPersonalSwitch();
        }

        // In onCreate the disposables are still null, so these guards let the cached values
        // through.
        if (ageDisposable == null || ageDisposable.isDisposed())
            switchAge.setOn(ageOn);
        if (matchChatDisposable == null || matchChatDisposable.isDisposed())
            switchMatchChat.setOn(matchChatOn);
        // The server says location is shown, but the switch is on only if both location
        // permissions are also granted locally.
        if (locationOn) {
            // 判断定位是否在
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                switchLocation.setOn(true);
            } else {

                // Without permission the server is told to stop showing location; the switch goes
                // off only once that succeeds, and stays on if it fails, matching the server
                // state.
                SettingsModel.get().showLocation(AuthModel.get().getCurrentUid(), false)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .compose(RxHelper.singleMainResult())
                        .compose(RxHelper.handleSchAndExce())
                        .subscribe(new BiConsumer<String, Throwable>() {
                            @Override
                            public void accept(String s, Throwable throwable) throws Exception {
                                if (throwable == null)
                                    switchLocation.setOn(false);
                                else
                                    switchLocation.setOn(true);
                            }
                        });

            }
        } else {
            // Location is hidden on the server, so the switch starts off.
            if (locationDisposable == null || locationDisposable.isDisposed())
                switchLocation.setOn(false);

        }

        // The tuijian switch takes its initial state from personalSwitch.
        if (tuijianDisposable == null || tuijianDisposable.isDisposed())
            switchTuijian.setOn(personalSwitch);
    }
}
