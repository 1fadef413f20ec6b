/*
 * Drives the room settings screen for a RoomSettingView. Most actions read the current room from
 * AvRoomDataManager.mCurrentRoomInfo and return early when it is null. They then call a model and
 * report back through view callbacks whose names don't always match the event. Turning leave mode
 * on starts a follow-up chain: a leave-mode chat room message is sent with the room owner's
 * profile, and if the room shows gift values, an upMic call is made and the gift value display is
 * refreshed. Pure mode goes through different model calls depending on whether the user is the
 * owner or an admin.
 */
package com.dratavan.erban.avroom.presenter;

import android.annotation.SuppressLint;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.roomview.RoomSettingView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueModel;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;

import io.reactivex.functions.BiConsumer;

import java.util.List;

/**
 * <p> 房间管理Presenter </p>
 */

public class RoomSettingPresenter extends BaseMvpPresenter<RoomSettingView> {

    private final RoomSettingModel settingModel = new RoomSettingModel();

    /**
     * The room is read once into a final local, so both async steps use the same room even if the
     * current room changes later. The user info is that of the room's uid, not the current user's.
     * If that lookup fails, no message is sent, and the failure is otherwise ignored.
     */
    private void afterLeaveModeOpen() {
        final RoomInfo leaveRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (leaveRoomInfo == null) {
            return;
        }

        UserModel.get().getUserInfo(leaveRoomInfo.getUid())
                .subscribe(new BiConsumer<UserInfo, Throwable>() {
                    @Override
                    public void accept(UserInfo userInfo, Throwable throwable) throws Exception {
                        if (userInfo != null) {
                            IMNetEaseManager.get().leaveModeMessage(leaveRoomInfo.getRoomId(), userInfo.getNick(), userInfo.getGender(), userInfo.getAvatar())
                                    .subscribe(message -> {
                                    }, Throwable::printStackTrace);
                        }
                    }
                });

        // The gift value step does not wait for the message chain, so the two run independently of
        // each other.
        if (leaveRoomInfo.isShowGiftValue()) {
            GiftValueModel.get().upMic(AuthModel.get().getCurrentUid(), -1)
                    .subscribe(result -> {
                    }, Throwable::printStackTrace);
            GiftValueMrg.get().updateRoomGiftValue(true);
        }
    }

    @SuppressLint("CheckResult")
    public void sendGiftEffectMessage(RoomInfo roomInfo) {
        // The BiConsumer runs on both success and failure. Unless haveSelfChange is set, a
        // RoomEvent with event code 3 is posted to the chat room event stream. After a failure
        // chatRoomMessage is null, yet the event is still posted.
        IMNetEaseManager.get().updateGiftEffect(roomInfo.getRoomId())
                .subscribe((chatRoomMessage, throwable) -> {
                    if (!AvRoomDataManager.get().haveSelfChange) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                                new RoomEvent().setEvent(3).setChatRoomMessage(chatRoomMessage));
                    }
                });
    }

    /**
     * The uid is turned into a string by concatenation. A failure is ignored, so the view gets no
     * callback in that case.
     */
    public void loadRoomInfo(long roomUid) {

        settingModel.requestRoomInfoFromService(roomUid + "", new RequestCallback2<RoomInfo>() {

            @Override
            public void onSuccess(RoomInfo data) {
                if (getMvpView() != null) {
                    getMvpView().onRoomSettingSaved(data);
                }
            }

            @Override
            public void onFail(int error, String errorMessage) {

            }
        });
    }

    public void openPureMode() {
        updatePureMode(true);
    }

    @SuppressLint("CheckResult")
    public void loadRoomTags() {
        // When no room is current, type 0 is sent and the room uid still comes from
        // AvRoomDataManager. Errors are shown through onTitleSaved using the exception's message.
        int type = AvRoomDataManager.get().mCurrentRoomInfo == null ? 0 : AvRoomDataManager.get().mCurrentRoomInfo.getType();
        AvRoomModel.get().getRoomTag(AvRoomDataManager.get().getRoomUid(), type)
                .subscribe(new BiConsumer<List<RoomSettingTabInfo>, Throwable>() {
                    @Override
                    public void accept(List<RoomSettingTabInfo> roomSettingTabInfos, Throwable throwable) throws Exception {
                        RoomSettingView mvpView = getMvpView();
                        if (mvpView == null) {
                            return;
                        }
                        if (throwable != null) {
                            mvpView.onTitleSaved(throwable.getMessage());
                        } else {
                            mvpView.onTabsLoaded(roomSettingTabInfos);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void openQueuingMic() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // On success the view gets onSaveStart. On failure the error is logged and its message
        // goes to onNoticeUpdated. closeQueuingMic below follows the same pattern.
        MicQueueModel.get().openQueuingMicMode(roomInfo.getUid())
                .subscribe((s, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        throwable.printStackTrace();
                        getMvpView().onNoticeUpdated(throwable.getMessage());
                    } else {
                        getMvpView().onSaveStart();
                    }
                });
    }

    public void closePureMode() {
        updatePureMode(false);
    }

    public void openLeaveMode(long uid) {
        // BeanObserver splits the outcome into onErrorMsg and onSuccess. An error message goes to
        // onCoverUpdated.
        settingModel.leaveModeOpen(uid).subscribe(new BeanObserver<String>() {
            @Override
            public void onErrorMsg(String s) {
                if (mMvpView != null) {
                    mMvpView.onCoverUpdated(s);
                }
            }

            @Override
            public void onSuccess(String s) {
                if (mMvpView != null) {
                    mMvpView.onSettingsLoaded();
                }
                // The statistics event and afterLeaveModeOpen run whether or not a view is
                // attached, so the leave-mode follow-up still happens after the screen has gone.
                StatisticManager.Instance().onEvent(
                        StatisticsProtocol.Event.EVENT_OPEN_LEAVE_MODE,
                        "开启离开模式"
                );

                afterLeaveModeOpen();
            }
        });
    }

    @SuppressLint("CheckResult")
    public void closeQueuingMic() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        MicQueueModel.get().closeQueuingMicMode(roomInfo.getUid())
                .subscribe((s, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        throwable.printStackTrace();
                        getMvpView().onNoticeUpdated(throwable.getMessage());
                    } else {
                        getMvpView().onSaveStart();
                    }
                });
    }

    public void closeLeaveMode(long uid) {
        // Closing leave mode has no follow-up chain: the view is told through onSettingsReset on
        // success, or receives the error text through onPasswordUpdated.
        settingModel.leaveModeClose(uid).subscribe(new BeanObserver<String>() {
            @Override
            public void onErrorMsg(String s) {
                if (mMvpView != null) {
                    mMvpView.onPasswordUpdated(s);
                }
            }

            @Override
            public void onSuccess(String s) {
                if (mMvpView != null) {
                    mMvpView.onSettingsReset();
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void updatePureMode(boolean puremode) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        if (AvRoomDataManager.get().isRoomOwner()) {
            settingModel.updateRoomPureModeForOwner(roomInfo.getTitle(),
                    roomInfo.getRoomDesc(), roomInfo.getIntroduction(), roomInfo.getRoomPwd(), roomInfo.getRoomTag(), roomInfo.getTagId(), roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality(), roomInfo.getLimitType(), puremode)
                    .compose(bindToLifecycle())
                    .subscribe((roomInfo1, throwable) -> {
                        if (throwable == null) {
                            getMvpView().onRoomSettingLoaded(roomInfo1);
                        } else {
                            getMvpView().onTitleSaved(throwable.getMessage());
                        }
                    });
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            settingModel.updateRoomPureMode(roomInfo.getUid(), roomInfo.getTitle(),
                    roomInfo.getRoomDesc(), roomInfo.getIntroduction(), roomInfo.getRoomPwd(), roomInfo.getRoomTag(), roomInfo.getTagId(), roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality(), puremode)
                    .compose(bindToLifecycle())
                    .subscribe((roomInfo1, throwable) -> {
                        if (throwable == null) {
                            getMvpView().onRoomSettingLoaded(roomInfo1);
                        } else {
                            getMvpView().onTitleSaved(throwable.getMessage());
                        }
                    });
        }
    }
}
