/*
 * Presenter for a room screen that turns user actions into calls on the room models and the
 * chat-room IM manager, then reports results through RoomMainView callbacks, toasts or logs. The
 * actions cover seat locking, opening and closing mics, putting users on and off seats, kicking,
 * text and face messages, dragon-ball rounds and party games. Most methods read the shared
 * AvRoomDataManager singleton for the current room and return early when it holds none. Dragon
 * state also lives in that singleton: loadDragonBar and parseDragonResults fill dragons and set
 * haveStartDragon, while clearDragonBar, clearDragonState and dispatchUpMic reset the flag. Seat
 * requests flow upMic → dispatchUpMic → upMicWithRoom, and dispatchUpMic may hand the decision to
 * the view instead. Some subscriptions are bound to the presenter lifecycle or kept in a
 * CompositeDisposable that onDestroyPresenter clears; others subscribe without either.
 */
package com.dratavan.erban.avroom.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.roomview.RoomMainView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.dratavan.xchat_android_core.kick.KickModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.model.MentoringRelationshipModel;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInWorldInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.room.bean.DragonBarInfo;
import com.dratavan.xchat_android_core.room.bean.KickMicType;
import com.dratavan.xchat_android_core.room.bean.RoomConfig;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.dragonball.DragonBallModel;
import com.dratavan.xchat_android_core.room.exception.AntiSpamHitException;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_core.room.game.AiPlayEndEvent;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueModel;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.HomePartyModel;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.room.model.RoomContributeListModel;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.QueuingMicMemeberInfo;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.RespQueuingMicListInfo;
import com.dratavan.xchat_android_core.room.queuing_mic.event.QueuingMicNotEmptyEvent;
import com.dratavan.xchat_android_core.room_party_game.bean.RoomPartyGameState;
import com.dratavan.xchat_android_core.room_party_game.event.PlayRoomPartyGameEvent;
import com.dratavan.xchat_android_core.room_party_game.event.RoomPartyGameEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.model.SuperAdminModel;
import com.dratavan.xchat_android_core.super_admin.util.SAdminOptUtil;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import com.orhanobut.logger.Logger;
import app.redpacket.RoomRedPacketModel;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Suppresses the lint check on discarded Disposable results, since many subscribe calls below drop
 * what they return.
 */
@SuppressLint("CheckResult")
public class BaseRoomPresenter<V extends RoomMainView> extends BaseMvpPresenter<RoomMainView> {

    /**
     * Clears the gift value of the seat held by uid on the server. On success it updates the local
     * store, sends the new value as a room message and logs a statistics event. Any failure ends
     * at the error toast.
     */
    public void clearMicGiftValue(long uid) {
        GiftValueModel.get()
                .clearSingleMicValue(uid)
                .subscribe(new DontWarnObserver<RoomGiftValue>() {
                    @Override
                    public void accept(RoomGiftValue value, String error) {
                        super.accept(value, error);

                        // A null value with no error returns early; an error with no value still
                        // shows its toast.
                        if (value == null && error == null) return;

                        // 错误
                        if (error != null) {
                            ToastUtils.show(error);
                            return;
                        }

                        // 请求成功, 更新本地值
                        ToastUtils.show("清除成功");
                        // The local store is updated before the message is built and sent, so this
                        // client already holds the value it announces.
                        GiftValueMrg.get().updateRoomGiftValue(value, true);
                        GiftValueMrg.get().sendRoomGiftValueMsg(value);
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_DATA_CARD_CLEAN_GIFTVALUE,
                                "资料卡片-清除礼物值");
                    }
                });
    }

    /**
     * True means no lock request is pending. lockMic sets it to false when a request starts, and
     * both the success and the error callback set it back, so a tap made while a request runs is
     * dropped.
     */
    private boolean lockInFlight = true;

    /**
     * Locks seat micPosition through homePartyModel, passing the current room's uid and the login
     * ticket. The result is only logged.
     */
    public void lockMic(int micPosition) {
        // 防止重复点击
        if (!lockInFlight) {
            return;
        }

        lockInFlight = false;
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Restores the flag before returning, because otherwise every later lockMic call would be
        // dropped for good.
        if (roomInfo == null) {
            lockInFlight = true;
            return;
        }

        // This is the uid of the current room taken from RoomInfo, not the uid of the logged-in
        // user.
        String uid = String.valueOf(roomInfo.getUid());
        homePartyModel.lockMicroPhone(micPosition, uid, AuthModel.get().getTicket())
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Logger.i("用户%1$s锁坑成功: %2$s", String.valueOf(uid), s);
                        lockInFlight = true;
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.i("用户%1$s锁坑失败: %2$s", String.valueOf(uid), RxHelper.getNotEmptyError(throwable));
                        lockInFlight = true;
                    }
                })
                .subscribe();
    }

    /**
     * Unlike lockMic, there is no repeat guard here. Both outcomes are only logged, with the room
     * uid in the text.
     */
    public void openMic(int micPosition) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        homePartyModel.openMicroPhone(micPosition, roomInfo.getUid())
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String s, String error) {
                        super.accept(s, error);

                        if (error != null) {
                            Logger.i("用户%1$s开麦失败: %2$s", String.valueOf(roomInfo.getUid()), error);
                        } else {
                            Logger.i("用户%1$s开麦成功: %2$s", String.valueOf(roomInfo.getUid()), s);
                        }
                    }
                });
    }

    private final SuperAdminModel superAdminModel = new SuperAdminModel();

    /**
     * Sends a room operation for the seat position only. The reply and any error are not handled.
     */
    public void superAdminOperate(int micPosition) {
        superAdminModel.roomOperate(micPosition).subscribe();
    }

    /**
     * Same guard as lockInFlight, but unlockMic clears it only after the room and permission
     * checks pass, so an early return leaves it true.
     */
    private boolean unlockInFlight = true;

    /**
     * Unlocks seat micPosition. The request is made only when the user passes one of the room
     * admin or room owner checks; otherwise nothing happens and no message is shown.
     */
    public void unlockMic(int micPosition) {
        // 防止重复点击
        if (!unlockInFlight) {
            return;
        }

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        final String uid = String.valueOf(roomInfo.getUid());
        if (AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get().isRoomOwner(uid)) {
            unlockInFlight = false;
            // Kept in disposables, so onDestroyPresenter cancels a pending unlock. Both callbacks
            // reset the guard flag.
            disposables.add(homePartyModel.unLockMicroPhone(micPosition, uid, AuthModel.get().getTicket())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            Logger.i("用户%1$s解麦成功: %2$s", String.valueOf(uid), s);
                            unlockInFlight = true;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.i("用户%1$s解麦失败: %2$s", String.valueOf(uid), throwable.getMessage());
                            unlockInFlight = true;
                        }
                    }));
        }
    }

    /**
     * Last leave-mode state seen by this presenter. onLeaveModeChanged compares it with the
     * manager's value to act only on a change, and autoDownQueueMic overwrites it without acting.
     */
    private boolean leaveMode = false;

    /**
     * 龙珠奖励信息
     */
    public void sendDragonRewardMessage() {
        // Builds a face message of type 252 from the shared dragons list and sends it.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        ChatRoomMessage message = buildDragonMessage(roomInfo, AvRoomDataManager.get().dragons, 252);
        IMNetEaseManager.get().sendChatRoomMessage(message, false).subscribe((chatRoomMessage, throwable) -> {
            // A failed send or a null reply publishes no event and adds nothing to the local
            // message list.
            if (throwable != null || chatRoomMessage == null) return;
            // On success the message is published as room event 46 and then added to the local
            // message list, in that order.
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(46)
                    .setChatRoomMessage(chatRoomMessage));
            IMNetEaseManager.get().addMessages(chatRoomMessage);
        });
    }

    /**
     * 举报mission三
     */
    @SuppressLint("CheckResult")
    public void reportMentoringMission() {
        // Reports the mission for the current room uid and the logged-in uid. The chain is bound
        // until PAUSE, so a reply that arrives after the presenter pauses is not delivered.
        // Success calls onRoomReady, and failure only prints the stack trace.
        MentoringRelationshipModel.get()
                .reportMissionThree(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid())
                .compose(bindUntilEvent(PresenterEvent.PAUSE))
                .subscribe((aBoolean, throwable) -> {
                    if (throwable == null) {
                        getMvpView().onRoomReady();
                    } else {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 判断房间是否是收藏状态
     */
    public void refreshCollectionState() {
        // Room owners skip the request entirely.
        if (AvRoomDataManager.get().isRoomOwner()) {
            return;
        }

        AvRoomModel.get()
                .hasCollection(AvRoomDataManager.get().getRoomId())
                .subscribe(new io.reactivex.functions.BiConsumer<Boolean, Throwable>() {
                    @Override
                    public void accept(Boolean collection, Throwable throwable) throws Exception {
                        // On a failed request the value is null, so errors end here with no
                        // message.
                        if (collection == null) return;
                        // Maps the answer to the view: not collected calls onSeatsRefresh,
                        // collected calls onMicMuted(false).
                        if (!collection) {
                            getMvpView().onSeatsRefresh();
                        } else {
                            getMvpView().onMicMuted(false);
                        }
                    }
                });
    }

    public void onLeaveModeChanged() {
        // Calls with an unchanged leave mode return here. Example: the field is true and the
        // manager reports true, so nothing happens.
        if (leaveMode == AvRoomDataManager.get().isLeaveMode()) return;

        leaveMode = AvRoomDataManager.get().isLeaveMode();
        // Only a change from on to off, while gift values are shown, triggers handleDownMic with
        // position -1 and the room uid. Example: the field is true and the manager now reports
        // false, so the field becomes false and the call is made. A repeat call then returns at
        // the check above.
        if (!leaveMode && AvRoomDataManager.get().isShowGiftValue()) {  // 关闭了离开模式, 主动下麦一次
            GiftValueMrg.get()
                    .handleDownMic(-1, String.valueOf(AvRoomDataManager.get().getRoomUid()));
        }
    }

    /**
     * Only in queuing-mic mode, loads the first page (page 1, 20 entries) of the mic queue for the
     * room's uid. It posts QueuingMicNotEmptyEvent when that page has at least one entry.
     */
    public void checkQueuingMicNotEmpty() {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        if (AvRoomDataManager.get().isRoomInQueuingMicMode(roomInfo)) { // 针对排麦模式
            MicQueueModel.get()
                    .loadMicQueueList(roomInfo.getUid(), 1, 20)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<RespQueuingMicListInfo>() {
                        @Override
                        public void accept(RespQueuingMicListInfo miqQueueInfo, String error) {
                            super.accept(miqQueueInfo, error);
                            // Errors are dropped without a message. An empty or null queue posts
                            // nothing.
                            if (error == null) {    // 请求成功
                                List<QueuingMicMemeberInfo> queue = miqQueueInfo.getQueue();
                                if (queue != null && queue.size() > 0) {
                                    EventBus.getDefault().post(new QueuingMicNotEmptyEvent());
                                }
                            }
                        }
                    });
        }
    }

    private final AvRoomModel avRoomModel = AvRoomModel.get();

    /**
     * Reports that the logged-in user entered the current room, using the room's uid. The request
     * starts at subscribe time, and the delay only holds back the reply by one second before it
     * reaches the main thread. The result is discarded.
     */
    public void reportUserRoomIn() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        long currentUid = AuthModel.get().getCurrentUid();
        avRoomModel.userRoomIn(String.valueOf(currentUid), roomInfo.getUid())
                .delay(1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Created on first use by closeLeaveMode and reused after that.
     */
    private RoomSettingModel roomSettingModel;
    /**
     * Holds the unlock and kick subscriptions so they can be cancelled when the presenter is
     * destroyed.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // clear() disposes everything held but leaves the container usable for later adds, unlike
        // dispose().
        disposables.clear();
    }

    @SuppressLint("CheckResult")
    public void sendTextMessage(String msgContent) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null && !TextUtils.isEmpty(msgContent)) {
            IMNetEaseManager.get().sendTextMsg(roomInfo.getRoomId(), msgContent)
                    .subscribe(new io.reactivex.functions.BiConsumer<ChatRoomMessage, Throwable>() {
                        @Override
                        public void accept(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
                            if (throwable != null) {
                                // Anti-spam rejections go to the Android log and other failures to
                                // Logger. Neither case shows a message to the user.
                                if (throwable instanceof AntiSpamHitException) {
                                    Log.e("sendTextMsg", throwable.getMessage());
                                } else {
                                    Logger.i("发送房间信息失败:" + throwable.getMessage());
                                }
                            } else {
                                // On success the view's onGameEnded runs first, then the sent
                                // message goes straight into the local message list.
                                getMvpView().onGameEnded();
                                IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
                                Logger.i("发送房间信息成功:" + chatRoomMessage);
                            }
                        }
                    });
        }
    }

    /**
     * Owners, room admins and super admins go directly to updateMicMember with their own uid,
     * except an owner in leave mode, who is told to close it first. Other users are refused on a
     * locked seat or while signed up in the queue; otherwise the view's onEnterFailed receives the
     * position and uid with false.
     */
    public void requestUpMic(int position, ChatRoomMember chatRoomMember) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        String cuerrentUid = String.valueOf(AuthModel.get().getCurrentUid());

        if (AvRoomDataManager.get().isRoomOwner(cuerrentUid) ||
                AvRoomDataManager.get().isRoomAdmin(cuerrentUid) || SuperAdminUtil.isSuperAdmin()) {
            if (AvRoomDataManager.get().isRoomOwner(cuerrentUid) && roomInfo.isLeaveMode()) {
                ToastUtils.show("请先关闭离开模式");
                return;
            }

            // The uid string built above is parsed back to a long, so it always holds the
            // logged-in user's numeric uid.
            updateMicMember(position, Long.parseLong(cuerrentUid));
        } else {
            if (AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position).mRoomMicInfo.isMicLock()) {//这个坑位是锁着的不能上麦
                // On a locked seat the refusal toast appears only in queuing mode; outside it the
                // call returns with no message.
                if (AvRoomDataManager.get().isQueuingMicro()) {
                    ToastUtils.show(AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid()) ? "你已经在麦上啦" : "要排麦才可以上麦哦~");
                }
                return;
            }
            if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
                ToastUtils.show("取消报名才可以上麦哦！");
                return;
            }
            getMvpView().onEnterFailed(position, cuerrentUid, false);
        }
    }

    /**
     * Fetches the red-packet list for the current room uid and hands it to onRedPackets. Errors go
     * to onNotice with their message. A room uid of 0 skips the request.
     */
    public void loadRoomAdmins() {
        long roomUid = AvRoomDataManager.get().getRoomUid();
        if (roomUid == 0) return;

        RoomRedPacketModel.get().fetchRedPacketList(roomUid)
                .compose(bindToLifecycle())
                .subscribe((list, error) -> {
                    if (error == null) {
                        getMvpView().onRedPackets(list);
                    } else {
                        getMvpView().onNotice(error.getMessage());
                        error.printStackTrace();
                    }
                });
    }

    /**
     * Returns the clear request for the caller to subscribe to. Failures show a toast with the
     * error text. Success sends the reward message built from the current dragons and then resets
     * haveStartDragon; the dragons list itself is left as it is.
     */
    public io.reactivex.Single<String> clearDragonBar() {
        return DragonBallModel.get().clearDragonBar()
                .compose(bindToLifecycle())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
                    }
                })
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Must run before the dragons list is reset, for example by
                        // clearDragonState, because the reward message is built from that list.
                        sendDragonRewardMessage();
                        AvRoomDataManager.get().haveStartDragon = false;
                    }
                });
    }

    /**
     * The dragon round is over: none runs any more and its balls are dropped.
     */
    public void clearDragonState() {
        AvRoomDataManager.get().haveStartDragon = false;
        // Assigns a new list instead of clearing the old one, so any holder of the previous list
        // reference keeps its contents.
        AvRoomDataManager.get().dragons = new ArrayList<>();
    }

    private final RoomContributeListModel contributeListModel = RoomContributeListModel.get();

    /**
     * Passes the data to onDailyContribute only for a non-null result marked successful. Errors
     * and unsuccessful results are dropped without a message, and the call is not bound to the
     * lifecycle.
     */
    public void loadDailyRanking() {
        contributeListModel.getDailyRanking()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((listServiceResult, throwable) -> {
                    if (listServiceResult != null && listServiceResult.isSuccess()) {
                        getMvpView().onDailyContribute(listServiceResult.getData());
                    }
                });
    }

    public void autoDownQueueMic() {
        // Records the current leave mode first, so a later onLeaveModeChanged call sees no change
        // for this state.
        this.leaveMode = AvRoomDataManager.get().isLeaveMode();
        // Outside CP and KTV rooms, a manager who finds a member at position -1 calls
        // closeLeaveMode(-1, null). With a null account, closeLeaveMode's permission check passes
        // only through isManager, which already holds here. It also requires the owner's seat
        // position to be -1.
        if (!AvRoomDataManager.get().isCpRoom() && !AvRoomDataManager.get().isOpenKTV()) {
            //自动下麦且离开模式开启
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1);
            if (AvRoomDataManager.get().isManager()) {
                if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
                    closeLeaveMode(-1, null);
                }
            }
        }
    }

    /**
     * Sends the collect request for the current room id. The reply is discarded, and the chain is
     * bound until DESTROY.
     */
    public void collectRoom() {
        AvRoomModel.get()
                .collectRoom(AvRoomDataManager.get().getRoomId(), true)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe();
    }

    /**
     * Hands the seat info of micPosition and the account to the view. A missing seat or a detached
     * view ends the call quietly.
     */
    private void updateMicMember(int micPosition, long account) {
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (queueInfo == null) {
            return;
        } else {
            if (getMvpView() != null) {
                getMvpView().onMicInfo(queueInfo.mRoomMicInfo, micPosition, account);
            }
        }
    }

    /**
     * Shared by the seat, party-game and config methods, and public so other code can reach it.
     */
    public final HomePartyModel homePartyModel = new HomePartyModel();

    /**
     * Loads the room config and, only when it carries game info, stores that info in the shared
     * manager, copies its join URL into the game URL and posts a RoomPartyGameEvent with status
     * "1". Errors only print a stack trace.
     */
    public void loadPartyGameConfig(long roomId) {
        homePartyModel
                .questRoomConfig(roomId)
                .compose(bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.BiConsumer<RoomConfig, Throwable>() {
                    @Override
                    public void accept(RoomConfig roomConfig, Throwable throwable) throws Exception {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        } else if (roomConfig != null && roomConfig.getGameInfo() != null) {
                            AvRoomDataManager.get().mPartyGameInfo = roomConfig.getGameInfo();
                            AvRoomDataManager.get().mPartyGameInfo.setGameUrl(AvRoomDataManager.get().mPartyGameInfo.getJoinUrl());
                            EventBus.getDefault().post(new RoomPartyGameEvent()
                                    .setGameStatus("1"));
                        }
                    }
                });
    }

    /**
     * If the target holds a seat, the seat request comes first, and its position and account are
     * added to optExt. The super-admin checks then pick the path: for a normal user,
     * roomOperate(5, targetUid) runs after the seat step; for a room admin, the method returns
     * without running the seat step. Otherwise the SDK kick runs after the seat step.
     */
    public void kickMember(long targetUid, long roomId, String nick) {
        Log.i("BaseRoomPresenter", String.format("kickMember targetUid: %d, roomId: %d, nick: %s", targetUid, roomId, nick));

        Map<String, Object> optExt = new HashMap<>();
        optExt.put("reason", "kick");

        // Starts as an immediate empty success, so the steps that follow run at once when the
        // target holds no seat.
        io.reactivex.Single<String> kickObservable = io.reactivex.Single.just("");
        if (AvRoomDataManager.get().isOnMic(targetUid)) {
            optExt.put("micPosition", AvRoomDataManager.get().getMicPosition(targetUid));
            optExt.put("account", targetUid);
            kickObservable = AvRoomModel.get().downRoomMic(targetUid, KickMicType.KickOutRoom);
        }

        optExt.put("handleUid", String.valueOf(AuthModel.get().getCurrentUid()));
        // Role is 1 when the current user is a super admin and 2 otherwise.
        optExt.put("role", SuperAdminUtil.isSuperAdmin() ? 1 : 2);
        if (SAdminOptUtil.kickOutNormalUser(targetUid + "", nick, optExt)) {
            LogUtil.print("super admin kick out normal user");
            // 踢房间
            SuperAdminModel adminModel = new SuperAdminModel();
            kickObservable.subscribe(new DontWarnObserver<String>() {
                @Override
                public void acceptThrowable(String s, Throwable throwable) {
                    super.acceptThrowable(s, throwable);
                    adminModel.roomOperate(5, targetUid).subscribe();
                }
            });
            return;
        } else if (SAdminOptUtil.kickOutRoomAdmin(targetUid + "", nick)) {
            LogUtil.print("super admin kick out room admin");
            return;
        }

        kickObservable.subscribe(new DontWarnObserver<String>() {
            @Override
            public void acceptThrowable(String s, Throwable throwable) {
                super.acceptThrowable(s, throwable);
                // The SDK kick runs after the seat step whatever its outcome, and it is kept in
                // disposables.
                disposables.add(IMNetEaseManager.get().kickMemberFromRoomBySdk(roomId, targetUid, optExt)
                        .subscribe((aVoid, error) -> {
                            if (error != null) {
                                // A message containing "404" is shown as "user not in room". Any
                                // other error text is shown as is, and an error with no text as the
                                // network error text.
                                if (error.getMessage() != null && error.getMessage().contains("404")) {
                                    ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "用户不在房间");
                                } else {
                                    ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), RxHelper.getValidMessage(error));
                                }
                            } else {
                                // After a successful kick, a second kick call that takes the nick
                                // emits a message, which is passed to KickModel.sendMessage. This
                                // client then sends the kick notice and reports the "kick"
                                // operation.
                                disposables.add(IMNetEaseManager.get().
                                        kickMemberFromRoomBySdk(roomId, targetUid, nick)
                                        .subscribe(kickOutChatRoomMessage -> KickModel.get().sendMessage(kickOutChatRoomMessage)));
                                Logger.e("kick out mic and room: " + aVoid);
                                IMNetEaseManager.get().noticeKickOutChatMember(null, targetUid + "");
                                AvRoomModel.get().reportRoomOp(roomId, AuthModel.get().getCurrentUid(),
                                        targetUid + "", "kick");
                            }
                        }));
            }
        });
    }

    /**
     * Releases seat micPosition. On success, and only when isDown is false, the view's onMicReset
     * is called if a view is attached.
     */
    public void downMic(int micPosition, boolean isDown) {
        AvRoomModel.get().downRoomMic(micPosition)
                .doOnSuccess(aBoolean -> {
                    if (!isDown && getMvpView() != null) {
                        getMvpView().onMicReset();
                    }
                })
                .subscribe();
    }

    /**
     * With isDown true, it resets haveStartDragon and requests the seat at once. Otherwise it
     * checks, in order: KTV with the owner on a seat calls onRoomKicked, a running dragon round
     * calls onRoomLocked, and shown gift values with the owner on a seat call onRoomJoined. Each
     * of these returns without a request. Example: KTV off and haveStartDragon true leads to
     * onRoomLocked even when gift values are shown.
     */
    public void dispatchUpMic(int micPosition, String account, boolean isDown, boolean isReconnectNotify) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        if (isDown) {
            AvRoomDataManager.get().haveStartDragon = false;
            upMicWithRoom(micPosition, account, isDown, roomInfo, isReconnectNotify);

            return;
        }

        if (roomInfo.isOpenKTV() && AvRoomDataManager.get().isOwnerOnMic()) {
            if (getMvpView() != null) {
                getMvpView().onRoomKicked(micPosition, account, isDown, roomInfo);
            }
            return;
        } else if (AvRoomDataManager.get().haveStartDragon) {
            if (getMvpView() != null) {
                getMvpView().onRoomLocked(micPosition, account, isDown, roomInfo);
            }
            return;
        } else if (AvRoomDataManager.get().isShowGiftValue() && AvRoomDataManager.get().isOwnerOnMic()) {
            if (getMvpView() != null) {
                getMvpView().onRoomJoined(micPosition, account, isDown, roomInfo);
            }
            return;
        }

        upMicWithRoom(micPosition, account, isDown, roomInfo, isReconnectNotify);
    }

    /**
     * Always passes isReconnectNotify false, so handleReconnect is not triggered on success.
     */
    public void upMic(int micPosition, String account, boolean isDown) {
        dispatchUpMic(micPosition, account, isDown, false);
    }

    public void upMicWithRoom(int micPosition, String account, boolean isDown, RoomInfo roomInfo) {
        upMicWithRoom(micPosition, account, isDown, roomInfo, false);
    }

    /**
     * roomInfo must not be null, because its room id is read at once. Success logs the uid and,
     * for reconnect calls, makes GiftValueMrg handle the reconnect. Failures reach onFail, which
     * has no body.
     */
    public void upMicWithRoom(int micPosition, String account, boolean isDown, RoomInfo roomInfo, boolean isReconnectNotify) {
        homePartyModel.upMicroPhone(micPosition, account, String.valueOf(roomInfo.getRoomId()), isDown, new RequestCallback2<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtil.print("上麦成功, uid:" + account);
                if (isReconnectNotify) {
                    GiftValueMrg.get().handleReconnect(true);
                }
            }

            @Override
            public void onFail(int code, String error) {

            }
        }, isReconnectNotify);
    }

    /**
     * A user already on a seat is ignored. The owner is placed directly through upMic with isDown
     * true, which skips dispatchUpMic's view checks. Anyone else is sent an invite for seat i, and
     * its result is discarded.
     */
    public void inviteUpMic(BaseInfo listData, int i) {
        long uid = listData.getUid();
        if (AvRoomDataManager.get().isOnMic(uid)) return;

        if (AvRoomDataManager.get().isOwner(uid)) {
            upMic(i, uid + "", true);
        } else {
            AvRoomModel.get().inviteUpRoomMic(uid, i, false).subscribe();
        }
    }

    /**
     * Closes the mic on seat micPosition using the room uid. Both outcomes are only logged.
     */
    public void closeMic(int micPosition) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        homePartyModel.closeMicroPhone(micPosition, roomInfo.getUid())
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Logger.i("用户%1$s闭麦成功: %2$s", String.valueOf(roomInfo.getUid()), s);
                    }
                }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.i("用户%1$s闭麦失败: %2$s", String.valueOf(roomInfo.getUid()), RxHelper.getNotEmptyError(throwable));
            }
        }).subscribe();
    }

    @SuppressLint("CheckResult")
    public void handleReconnect(RoomQueueInfo mRoomQueueInfo) {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        AbsNimLog.e("chatRoomReConnect-开始处理断网重连");
        AvRoomModel.get().queryWholeMicQueue(String.valueOf(roomInfo.getRoomId()), true)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new DontWarnObserver<SparseArray<RoomQueueInfo>>() {
                    @Override
                    public void accept(SparseArray<RoomQueueInfo> stringRoomQueueInfoHashMap, String error) {
                        super.accept(stringRoomQueueInfoHashMap, error);
                        if (error != null) {
                            AbsNimLog.e("断网重连处理失败, error:" + error);
                            return;
                        }

                        // 请求成功
                        if (getMvpView() != null) {
                            getMvpView().onGameStopped();
                        }

                        // Acts only when the passed info has a member and seat info. The refreshed
                        // seat at that position must be empty or hold the same account.
                        if (mRoomQueueInfo != null && mRoomQueueInfo.mChatRoomMember != null && mRoomQueueInfo.mRoomMicInfo != null) {
                            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(mRoomQueueInfo.mRoomMicInfo.getPosition());
                            String account = mRoomQueueInfo.mChatRoomMember.getAccount();
                            if (roomQueueInfo != null) {
                                if (roomQueueInfo.mChatRoomMember == null || Objects.equals(account, roomQueueInfo.mChatRoomMember.getAccount())) {
                                    // Clears the member on the refreshed seat locally, then
                                    // requests the seat again with isDown and isReconnectNotify
                                    // true. That path skips the view checks in dispatchUpMic and,
                                    // on success, triggers the gift-value reconnect handling. A
                                    // seat now held by another account is left alone.
                                    roomQueueInfo.mChatRoomMember = null;
                                    dispatchUpMic(mRoomQueueInfo.mRoomMicInfo.getPosition(), account, true, true);
                                }
                            }
                        }

                        // Runs on every successful reload, whether or not a seat was requested
                        // again.
                        IMNetEaseManager.get().mCacheRoomQueueInfo = null;
                        AbsNimLog.e("断网重连获取队列信息成功....");
                    }
                });
    }

    /**
     * Parses results into seat indexes, which also replace the shared dragons list, and sends a
     * face message: type 251 when isZeroGroup is true, otherwise 254. Both paths publish the face
     * event. Only type 254 is also added to the local message list.
     */
    public void sendFaceMessage(FaceInfo faceInfo, String results, boolean isZeroGroup) {

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        if (isZeroGroup) {
            ChatRoomMessage message = buildDragonMessage(roomInfo, parseDragonResults(faceInfo, results), 251);
            IMNetEaseManager.get().sendChatRoomMessage(message, false).subscribe((chatRoomMessage, throwable) -> {
                // notifyFaceMessage runs even when the send failed, but it returns at once for a
                // null message.
                notifyFaceMessage(chatRoomMessage);
            });
        } else {
            ChatRoomMessage message = buildDragonMessage(roomInfo, parseDragonResults(faceInfo, results), 254);
            IMNetEaseManager.get().sendChatRoomMessage(message, false).subscribe((chatRoomMessage, throwable) -> {
                notifyFaceMessage(chatRoomMessage);
                IMNetEaseManager.get().addMessages(chatRoomMessage);
            });
        }
    }

    /**
     * 新龙珠开启
     */
    public void sendDragonStartMessage() {
        // Like sendDragonRewardMessage, but with type 253, and a successful send is published as
        // room event 48.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        ChatRoomMessage message = buildDragonMessage(roomInfo, AvRoomDataManager.get().dragons, 253);
        IMNetEaseManager.get().sendChatRoomMessage(message, false).subscribe((chatRoomMessage, throwable) -> {
            if (throwable != null || chatRoomMessage == null) return;
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(48)
                    .setChatRoomMessage(chatRoomMessage));
            IMNetEaseManager.get().addMessages(chatRoomMessage);
        });
    }

    /**
     * Wraps one FaceReceiveInfo for the cached login user, with face id 40 and the given indexes,
     * in a FaceAttachment(25, type) addressed to the current room. It needs a cached login user,
     * because its nick and uid are read with no null check.
     */
    private ChatRoomMessage buildDragonMessage(RoomInfo roomInfo, List<Integer> results, int type) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();

        List<FaceReceiveInfo> faceReceiveInfos = new ArrayList<>();
        FaceReceiveInfo faceReceiveInfo = new FaceReceiveInfo();
        faceReceiveInfo.setNick(userInfo.getNick());
        faceReceiveInfo.setFaceId(40);
        faceReceiveInfo.setUid(userInfo.getUid());
        faceReceiveInfo.setResultIndexes(results);
        faceReceiveInfos.add(faceReceiveInfo);

        FaceAttachment faceAttachment = new FaceAttachment(25,
                type);
        faceAttachment.setUid(userInfo.getUid());
        faceAttachment.setFaceReceiveInfos(faceReceiveInfos);

        return ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", faceAttachment);
    }

    /**
     * Expects text such as "[0, 3]". It strips the brackets, splits on a comma followed by one
     * space and adds the face's result index start to each number. Example: "[0, 3]" with a start
     * of 10 gives [10, 13]. Text such as "0,3" leaves a single token "0,3", and "[]" leaves an
     * empty token; Integer.valueOf throws NumberFormatException on either.
     */
    private List<Integer> parseDragonResults(FaceInfo faceInfo, String results) {
        List<Integer> ints = new ArrayList<>();
        String[] split = results.replace("[", "").replace("]", "").split(", ");
        for (String s : split) {
            ints.add(Integer.valueOf(s) + faceInfo.getResultIndexStart());
        }

        // Side effect: the parsed list replaces the shared dragons list, and the reward and start
        // messages are later built from it.
        AvRoomDataManager.get().dragons = ints;

        return ints;

    }

    /**
     * Publishes room event 47 only for a custom message whose attachment's first type is 25 and
     * which carries at least one receive info. That attachment is cast to FaceAttachment.
     */
    private void notifyFaceMessage(ChatRoomMessage message) {
        if (message != null && message.getMsgType() == MsgTypeEnum.custom) {
            final CustomAttachment attachment = (CustomAttachment) message
                    .getAttachment();
            if (attachment.getFirst() == 25) {
                List<FaceReceiveInfo> faceReceiveInfos = ((FaceAttachment) attachment).getFaceReceiveInfos();
                if (faceReceiveInfos != null && faceReceiveInfos.size() > 0) {
                    IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(47)
                            .setChatRoomMessage(message));
                }
            }
        }
    }

    /**
     * Like clearDragonBar, the chain runs only when the caller subscribes.
     */
    public io.reactivex.Single<DragonBarInfo> loadDragonBar(FaceInfo faceInfo) {
        return DragonBallModel.get().getDragonBar()
                .compose(bindToLifecycle())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
                    }
                }).doOnSuccess(new Consumer<DragonBarInfo>() {
                    @Override
                    public void accept(DragonBarInfo dragonBarInfo) throws Exception {
                        // The face message is built and sent, and dragons is replaced, before
                        // haveStartDragon is set to true. isIsGen chooses the message type.
                        sendFaceMessage(faceInfo, dragonBarInfo.getValue(), dragonBarInfo.isIsGen());
                        AvRoomDataManager.get().haveStartDragon = true;
                    }
                });
    }

    /**
     * Builds a custom message with RoomInfoAttachment(20, 203) and the tip text, and passes it to
     * addCloseScreenMessages; this method itself sends nothing. When isClose is true, the first
     * cached message is passed first and the tip text comes from SuperAdminUtil.
     */
    public void sendCloseScreenMessage(boolean isClose) {
        String message = "管理员已开启聊天公屏";
        if (isClose) {//如果是true,会将原拦截的其他人的消息在拦截开关修改后自动上屏
            ChatRoomMessage chatRoomMessage = IMNetEaseManager.get().getFirstMessageContent();
            IMNetEaseManager.get().addCloseScreenMessages(chatRoomMessage);
            message = SuperAdminUtil.getClosePubScreenTips();
        }
        CustomAttachment customRoomAttachment = new RoomInfoAttachment(20, 203);
        ChatRoomMessage customMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(AvRoomDataManager.get().getRoomId()), customRoomAttachment);
        customMessage.setContent(message);
        IMNetEaseManager.get().addCloseScreenMessages(customMessage);
    }

    /**
     * Releases the AI user's seat if it holds one, then kicks it from the room with the reason and
     * seat details in optExt. Here the account is stored as a string, while kickMember stores a
     * long.
     */
    public void onAiPlayEnd(AiPlayEndEvent event) {
        Map<String, Object> optExt = new HashMap<>(2);
        optExt.put("reason", "kick");

        if (AvRoomDataManager.get().isOnMic(event.aiUid)) {
            int micPosition = AvRoomDataManager.get().getMicPosition(event.aiUid);
            optExt.put("micPosition", micPosition);
            optExt.put("account", String.valueOf(event.aiUid));
            AvRoomModel.get().downRoomMic(micPosition)
                    .subscribe();
        }
        IMNetEaseManager.get().kickMemberFromRoomBySdk(AvRoomDataManager.get().getRoomId(), event.aiUid, optExt)
                .retry(3L)
                .subscribe();
    }

    /**
     * Acts only when the room is in leave mode and position equals the seat of the room uid. The
     * caller must also be a manager or pass its own uid as micAccount. On success with gift values
     * shown, it asks GiftValueMrg to release position -1 for the current uid. Errors are ignored.
     */
    public void closeLeaveMode(int position, String micAccount) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        int mPosition = AvRoomDataManager.get().getMicPosition(AvRoomDataManager.get().getRoomUid());
        if (roomInfo == null) return;
        if (!roomInfo.isLeaveMode() || position != mPosition) return;

        if (roomSettingModel == null) {
            roomSettingModel = new RoomSettingModel();
        }
        if (AvRoomDataManager.get().isManager() || String.valueOf(AuthModel.get().getCurrentUid()).equals(micAccount)) {
            roomSettingModel.leaveModeClose(roomInfo.getUid())
                    .subscribe(new BeanObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if (AvRoomDataManager.get().isShowGiftValue()) {
                                GiftValueMrg.get()
                                        .requestDownMic(-1, String.valueOf(AuthModel.get().getCurrentUid()));
                            }
                        }

                        @Override
                        public void onErrorMsg(String s) {

                        }
                    });
        }
    }

    /**
     * The view gets the info only when the user is reported as not in the world. Errors, null
     * replies and a detached view all end quietly.
     */
    public void checkMiniWorld(long currentRoomId) {
        long currentUid = AuthModel.get().getCurrentUid();
        MiniWorldModel.getInstance()
                .checkInWorld(currentRoomId, currentUid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .compose(RxHelper.handleSchAndExce())
                .subscribe(new io.reactivex.functions.BiConsumer<MiniWorldInWorldInfo, Throwable>() {
                    @Override
                    public void accept(MiniWorldInWorldInfo miniWorldInWorldInfo, Throwable error) throws Exception {
                        if (getMvpView() == null) return;
                        if (error == null && miniWorldInWorldInfo != null && !miniWorldInWorldInfo.isInWorld()) {
                            getMvpView().onMiniWorldInfo(miniWorldInWorldInfo);
                        }
                    }
                });
    }

    /**
     * Requires a current room, because its uid is read with no null check. The game id must be
     * numeric, or Long.valueOf throws NumberFormatException before any request. Failures show a
     * toast; success passes the state and the event to the view.
     */
    public void onPlayPartyGame(PlayRoomPartyGameEvent playRoomPartyGameEvent) {
        homePartyModel.getRoomPartyGameState(Long.valueOf(playRoomPartyGameEvent.getGameId()),
                String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid()))

                .compose(bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.BiConsumer<RoomPartyGameState, Throwable>() {
                    @Override
                    public void accept(RoomPartyGameState roomPartyGameState, Throwable throwable) throws Exception {
                        if (throwable != null) {
                            ToastUtils.show(throwable.getMessage());
                            throwable.printStackTrace();
                        } else {
                            getMvpView().onPartyGameEvent(roomPartyGameState, playRoomPartyGameEvent);
                        }
                    }
                });
    }

    /**
     * Reports the round as over, then passes the caller's state, not the server's reply, to
     * onPartyGameState. Failures show the error text as a toast.
     */
    public void onPartyGameOver(String gameId, String gameRound, RoomPartyGameState state) {
        homePartyModel.roomPartyGameOver(gameId, gameRound)
                .compose(bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.BiConsumer<String, Throwable>() {
                    @Override
                    public void accept(String s, Throwable throwable) throws Exception {
                        if (throwable != null) {
                            ToastUtils.show(throwable.getMessage());
                        } else {
                            getMvpView().onPartyGameState(state);
                        }
                    }
                });
    }
}
