/*
 * Carries out the actions picked in the room operation dialog on behalf of the room fragment,
 * which it reaches through a BottomViewListener. Some actions only open another screen or dialog.
 * Others flip shared room flags in AvRoomDataManager, or send a change request through a room
 * model and handle the reply. Gift value and PK changes may first ask the user to confirm, passing
 * this object to an ok listener; the static runGiftValueToggle exists so such a listener can reach
 * the private toggle. Context, presenter, lifecycle binding and dialog manager all come from
 * host.fragment, so callbacks need that fragment to still be attached.
 */
package com.dratavan.erban.avroom.fragment;

import com.tongdaxing.erban.sadmin.RoomSAdminManagerActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.RoomManagerListActivity;
import com.dratavan.erban.avroom.activity.RoomSettingActivity;
import com.dratavan.erban.avroom.dialog.RoomLimitDialog;
import com.dratavan.erban.avroom.dialog.RoomOperationDialog;
import com.dratavan.erban.avroom.presenter.BaseRoomPresenter;
import com.dratavan.erban.micdialog.MicTipDialogHelper;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueModel;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.queuing_mic.event.HasAnimationEffect;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.SingleSource;

import org.greenrobot.eventbus.EventBus;

/**
 * Package-private, built only with a host listener. Every callback dereferences host.fragment and
 * does not check it for null.
 */
class RoomOperationListener implements RoomOperationDialog.RoomOperationListener {
    RoomOperationListener(BaseRoomFragment.BottomViewListener bottomViewListener) {
        this.host = bottomViewListener;
    }
    final BaseRoomFragment.BottomViewListener host;

    @Override
    public void onRoomSetting() {
        RoomSettingActivity.start(host.fragment.mContext);
    }

    @Override
    public void onGiftEffectToggle() {
        // haveSelfChange is set before the flip to mark the gift effect setting as changed by this
        // user. The toast then reports the new value, not the old one.
        AvRoomDataManager.get().haveSelfChange = true;
        AvRoomDataManager.get().mIsNeedGiftEffect = !AvRoomDataManager.get().mIsNeedGiftEffect;
        ToastUtils.showToastMessage(AvRoomDataManager.get().mIsNeedGiftEffect ? "礼物特效已开启" : "礼物特效已关闭");
        // Posted after the flag flip so subscribers that re-read mIsNeedGiftEffect see the updated
        // value.
        EventBus.getDefault().post(new HasAnimationEffect());
    }

    @Override
    public void onSuperAdminManage() {
        RoomSAdminManagerActivity.start(host.fragment.mContext);
    }

    @Override
    public void onTeamAdmin() {
        RoomManagerListActivity.start(host.fragment.mContext);
    }

    @Override
    public void onPublicScreenToggle() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room there is no id to send, so the toggle does nothing.
        if (roomInfo == null) return;

        // The presenter gets 10 when the public screen is currently closed and 9 when it is open.
        // The choice depends on the state before the change.
        if (roomInfo.isCloseScreen()) {
            ((BaseRoomPresenter) host.fragment.getMvpPresenter()).superAdminOperate(10);
        } else {
            ((BaseRoomPresenter) host.fragment.getMvpPresenter()).superAdminOperate(9);
        }

        // The request asks for the opposite of the current closed state. The returned room info is
        // passed on to the IM manager's closeOpenScreen. Success and error handlers are both
        // empty, so a failure gives no feedback. The local roomInfo is not changed here.
        AvRoomModel.get()
                .closeScreen(roomInfo.getRoomId(), !roomInfo.isCloseScreen())
                .compose(host.fragment.bindToLifecycle())
                .flatMap((Function<RoomInfo, SingleSource>) info -> IMNetEaseManager.get().closeOpenScreen(info.getRoomId(), info))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                }, throwable -> {
                });
    }


    private void toggleGiftValue() {
        // The target state is captured once, before the request. The statistics label therefore
        // records the value asked for, even if shared state changes while the call is in flight.
        final boolean open = !AvRoomDataManager.get().isShowGiftValue();
        GiftValueModel.get().openGiftValue(open)
                .compose(host.fragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String s, String error) {
                        super.accept(s, error);
                        if (error != null) {
                            ToastUtils.showToast(error);
                        } else {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_GIFTVALUE_SWITCH, "礼物值开关，区分状态:" + open);
                        }
                    }
                });
    }

    @Override
    public void onGiftValueToggle() {
        // CP rooms ignore this action without any message, and KTV mode must be turned off before
        // gift value can change.
        if (AvRoomDataManager.get().isCpRoom()) return;

        if (AvRoomDataManager.get().isOpenKTV()) {
            ToastUtils.showToast(host.fragment.mContext.getResources().getString(R.string.before_open_gift_value_should_close_ktv_model));
            return;
        }

        if (!AvRoomDataManager.get().isShowGiftValue()) {
            toggleGiftValue();
        } else {
            // Turning gift value on toggles at once. Turning it off first shows tip dialog type 1
            // when the helper asks for it, handing this object to the dialog's ok listener.
            if (MicTipDialogHelper.getInstance().isNeedDialog(1)) {
                MicTipDialogHelper.getInstance().showTipDialog(host.fragment.mContext, host.fragment.getDialogManager(), 1, new RoomDialogOkListener(this));
            } else {
                toggleGiftValue();
            }
        }
    }

    @Override
    public void onRoomLimit() {
        new RoomLimitDialog(host.fragment.getActivity()).show();
    }

    @Override
    public void onClearGiftValue() {
        // Clears the gift value for the signed-in user's own uid. Unlike toggleGiftValue, this
        // call is not bound to the fragment lifecycle.
        GiftValueModel.get().clearSingleMicValue(AuthModel.get().getCurrentUid())
                .subscribe(new DontWarnObserver<RoomGiftValue>() {
                    @Override
                    public void accept(RoomGiftValue roomGiftValue, String error) {
                        super.accept(roomGiftValue, error);

                        if (error != null) {
                            ToastUtils.showToast(error);
                        } else if (roomGiftValue != null) {
                            ToastUtils.showToast("清除成功");
                            // Local room gift value is updated before the message is sent, so this
                            // client's state already matches what it broadcasts.
                            GiftValueMrg.get().updateRoomGiftValue(roomGiftValue, true);

                            GiftValueMrg.get().sendRoomGiftValueMsg(roomGiftValue);
                        }
                    }
                });
    }

    /**
     * Asks the server for the opposite of the current room PK state for the room owner's uid. All
     * result handlers are empty, so no local flag or message is updated here.
     */
    public void toggleRoomPk() {
        ((BaseRoomPresenter) host.fragment.getMvpPresenter())
                .homePartyModel
                .openRoomPk(AvRoomDataManager.get().getRoomUid(), !AvRoomDataManager.get().isOpenRoomPK())
                .doOnSuccess(result -> {
                    if (result.isSuccess()) {
                    }
                })
                .doOnError(throwable -> {

                })
                .subscribe(result -> {
                }, throwable -> {
                });
    }

    @Override
    public void onPkToggle() {
        // While pkStatus is 1, the toggle is refused with a toast and no dialog.
        if (AvRoomDataManager.get().pkStatus == 1) {
            host.fragment.toast("PK中，不能关闭");
            return;
        }
        if (!AvRoomDataManager.get().isOpenRoomPK()) {
            // The statistics event is logged only when PK is off, meaning the user is heading
            // toward enabling it. It is logged before confirmation, so a cancelled dialog still
            // counts.
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_PK_ENABLE, "房间_开启pk模式");
        }
        String msg = AvRoomDataManager.get().isOpenRoomPK() ? "确定要关闭房间PK吗？" : "确定要开启房间PK吗？";
        host.fragment.getDialogManager().showOkCancelDialog(msg, new RoomRankDialogOkListener(this));
    }

    @Override
    public void onAecToggle(boolean aecPref) {
        // The preference is saved first so it persists, then applied to the RTC engine so it takes
        // effect in the current session.
        SharedPreferenceUtils.enableAudioAec(aecPref);
        RtcEngineManager.get().enableAec(aecPref);
    }

    // Gives the confirm dialog listener access to the private gift value toggle.
    public static void runGiftValueToggle(RoomOperationListener listener) {
        listener.toggleGiftValue();
    }
}
