/*
 * Singleton model for the audio-room session. It wraps the room REST service and the NetEase
 * chat-room SDK to enter and leave rooms, move users on and off mic seats, change member roles and
 * fetch room, tag, timer and welcome data. Most calls read the user's uid and ticket from
 * AuthModel and the current room from AvRoomDataManager, so they expect a logged-in user and, for
 * many, an entered room. Results come back as Rx Single or Observable streams, usually subscribed
 * on io and observed on the main thread, or are handed to a RequestCallback2 through execute.
 * Leaving a room follows a fixed order: cancel queueing, step off the mic, notify the server and
 * statistics, post a room event, call the callback, then exit the SDK room and release local
 * state.
 */
package com.dratavan.xchat_android_core.room.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.patriarch.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.room.activitytimer.ActivityTimerEvent;
import com.dratavan.xchat_android_core.room.activitytimer.TimerBean;
import com.dratavan.xchat_android_core.room.bean.ActivityInfo;
import com.dratavan.xchat_android_core.room.bean.PaintingInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_core.room.bean.RoomWelcomeConfig;
import com.dratavan.xchat_android_core.room.bean.SearchInfo;
import com.dratavan.xchat_android_core.room.bean.SimplePartyRoomInfo;
import com.dratavan.xchat_android_core.room.blinddate.BlindDateHelper;
import com.dratavan.xchat_android_core.room.event.RoomInfoEvent;
import com.dratavan.xchat_android_core.room.exception.NobodyShockedException;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueModel;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.inteface.IAvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.bean.KickOutExtBean;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AvRoomModel extends RoomBaseModel implements IAvRoomModel {

    private static final String TAG = "AvRoomModel";

    /**
     * volatile is what makes the double-checked locking in get() sound: without it another thread
     * could see a non-null reference to an object that is not fully constructed.
     */
    private static volatile AvRoomModel instance;
    /**
     * True only while closeRoom's synchronous call to exitRoom runs; exitRoom reads it to decide
     * whether the owner of a type 3 or 7 room also sends the server quit request.
     */
    private boolean isCloseRoom = false;

    private AvRoomModel() {
    }

    /**
     * The first null check avoids taking the lock once the instance exists; the second, inside the
     * lock, stops two threads that both passed the first check from each creating an instance.
     */
    public static AvRoomModel get() {
        if (instance == null) {
            synchronized (AvRoomModel.class) {
                if (instance == null) {
                    instance = new AvRoomModel();
                }
            }
        }
        return instance;
    }

    @Override
    public Single<String> blindDateChoose(int position, int headwearType, long targetUid) {
        // Sends ticket, current uid and current room uid along with the chosen seat, headwear type
        // and target; handleIgnoreData turns the service response into the Single<String> the
        // interface returns.
        return mRoomService.apiBlindDateChoose(AuthModel.get().getTicket(), AuthModel.get().getCurrentUid(),
                AvRoomDataManager.get().getRoomUid(), position, headwearType, targetUid)
                .compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> blindDateDelData() {
        return mRoomService.apiBlindDateDelData(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> blindDateDownMic(int micPosition, String downUid) {
        // The room uid is read from AvRoomDataManager at call time, so this overload only targets
        // the room currently entered.
        return blindDateDownMic(micPosition, downUid, AvRoomDataManager.get().getRoomUid());
    }

    @Override
    public Single<String> blindDatePublish(int type, long giftVBean) {
        return mRoomService.apiBlindDatePublish(AuthModel.get().getTicket(), AuthModel.get().getCurrentUid(),
                AvRoomDataManager.get().getRoomUid(), -1, type, giftVBean)
                .compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> blindDateUpMic(int micPosition, String downUid) {
        LogUtil.print("相亲房上上上麦, position:" + micPosition + ", uid:" + downUid);
        // The uid arrives as a string and is converted with AccountUtil.toLong before it is sent,
        // since the request takes a long.
        return mRoomService.apiBlindDateUpmic(AuthModel.get().getTicket(), AccountUtil.toLong(downUid),
                AvRoomDataManager.get().getRoomUid(), micPosition)
                .compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> blindDateUpdateProcedure(int procedure) {
        AbsNimLog.e("更新流程, procedure:" + procedure);
        return mRoomService.apiBlindDateUpdateProcedure(AuthModel.get().getTicket(), AuthModel.get().getCurrentUid(),
                AvRoomDataManager.get().getRoomUid(), -1, procedure)
                .flatMap((Function) (Function<ServiceResult, SingleSource>) result -> {
                    // Result code 90004 is turned into a NobodyShockedException carrying the
                    // server message, so subscribers can tell this case apart from other failures;
                    // every other result goes on to handleIgnoreData. The raw Function casts let
                    // the untyped ServiceResult pass through flatMap into compose.
                    if (result.getCode() == 90004) {
                        return Single.error(new NobodyShockedException(RxHelper.getValidMessage(result)));
                    }
                    return Single.just(result);
                })
                .compose(RxHelper.handleIgnoreData());
    }

    public void closeRoom(RequestCallback2<RoomInfo> callback) {
        // The flag is set before and cleared right after exitRoom; this works because exitRoom
        // reads it synchronously, and the delayed SDK exit inside exitRoom never reads it.
        isCloseRoom = true;
        exitRoom(callback);
        isCloseRoom = false;
    }

    @Override
    public Single<String> downMic(int micPosition) {
        // The flags and the uid on the seat are captured before the SDK call, so the later steps
        // use the state as it was when the request started, not the queue as it looks after the
        // seat is emptied.
        boolean isGiftVal = AvRoomDataManager.get().isShowGiftValue();
        boolean isBlindDateRoom = AvRoomDataManager.get().isBlindDateRoom();
        String roomQueueMemberUidByMicPosition = AvRoomDataManager.get().getRoomQueueMemberUidByMicPosition(micPosition);
        // Steps run in order: SDK down-mic, then the gift-value down-mic if gift values are shown,
        // then the blind-date down-mic if this is a blind-date room. An error at any step ends the
        // chain, so later steps are skipped. Example: a gift-value room that is not blind-date
        // runs the first two steps and emits the gift-value response.
        return IMNetEaseManager.get().downMicroPhoneBySdkCode(micPosition)
                // 送礼值任务下麦
                .flatMap((Function<String, SingleSource<String>>) downmic -> {
                    if (isGiftVal) {
                        return GiftValueModel.get().downMic(micPosition, roomQueueMemberUidByMicPosition);
                    }
                    return Single.just(downmic);
                })
                // 相亲房下麦
                .flatMap((Function<String, SingleSource<String>>) response -> {
                    if (isBlindDateRoom) {
                        return blindDateDownMic(micPosition, roomQueueMemberUidByMicPosition);
                    }
                    return Single.just(response);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EnterChatRoomResultData> enterRoom(final long roomId, final int roomQueueSize) {
        // Bridges the SDK callback into an Observable that emits one EnterChatRoomResultData and
        // completes, or errors once.
        return Observable.<EnterChatRoomResultData>create(emitter -> {
            EnterChatRoomData data = new EnterChatRoomData(String.valueOf(roomId));

            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            // Without a cached login user there is no profile to attach, so the stream errors
            // before the SDK is contacted.
            if (userInfo == null) {
                emitter.onError(new Throwable("userInfo is null"));
                return;
            }

            NobleInfo nobleInfo = userInfo.getNobleInfo();
            HeadWearInfo headwearInfo = userInfo.getUserHeadwear();
            UserLevelVo userLevelVo = userInfo.getUserLevelVo();
            CarInfo carInfo = userInfo.getCarInfo();

            // The extension maps the user's uid string to a map of profile fields, so other room
            // members receive the entering user's display data with the enter request.
            Map<String, Object> extension = new HashMap<>(1);
            Map<String, Object> userMap = userInfo.toMap(null, userInfo);
            // Noble fields are merged only when a level object exists and the noble level is above
            // 0. Example: with userLevelVo null and noble level 3, neither noble nor level fields
            // are added; with both present and noble level 0, only level fields are added.
            if (userLevelVo != null) {
                if (nobleInfo != null && nobleInfo.getLevel() > 0) {
                    userMap = nobleInfo.toMap(userMap);
                }
                userMap = userLevelVo.toMap(userMap);
            }

            if (carInfo != null) {
                userMap = carInfo.toMap(userMap, carInfo);
            }

            //必须是正在使用的头饰才赋值给头饰字段
            if (headwearInfo != null && headwearInfo.getStatus() == 1) {
                userMap = headwearInfo.toMap(userMap);
            }

            // platformRole is put on every entry, whatever else was merged.
            userMap.put("platformRole", userInfo.getPlatformRole());

            if (userMap != null && userMap.size() > 0) {
                extension.put(String.valueOf(userInfo.getUid()), userMap);
            }
            // The extension is attached only when it holds the user's entry; otherwise the enter
            // data goes without one.
            if (extension.size() > 0) {
                data.setExtension(extension);
            }

            NIMChatRoomSDK.getChatRoomService()
                    .enterChatRoomEx(data, roomQueueSize)
                    .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                        @Override
                        public void onSuccess(EnterChatRoomResultData enterChatRoomResultData) {
                            emitter.onNext(enterChatRoomResultData);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(int code) {
                            // The SDK failure code becomes the Throwable message as a decimal
                            // string, so subscribers can read it back from getMessage().
                            emitter.onError(new Throwable(String.valueOf(code)));
                        }

                        @Override
                        public void onException(Throwable exception) {
                            emitter.onError(exception);
                        }
                    });
        }).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation());
    }

    @SuppressLint("CheckResult")
    @Override
    public void exitRoom(RequestCallback2<RoomInfo> callback) {
        // Room info and uid are read once up front; later steps reuse them even after the SDK exit
        // clears shared state.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        long currentUid = AuthModel.get().getCurrentUid();

        //清楚选到我的麦序信息
        if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
            // Only when the room uses queueing and this user is in the queue; the cancel request
            // is started without waiting for its result.
            MicQueueModel.get().cancelApplyForQueuing().subscribe();
        }

        //如果是cp房主则要清除房间
        if (AvRoomDataManager.get().isCpRoom() && AvRoomDataManager.get().isRoomOwner()) {
            get().quitRoomForOurService(null);
        }

        // When this user is on a mic, the gift-value and blind-date down-mic requests are sent for
        // the user's own seat before the room is left.
        if (AvRoomDataManager.get().isOwnerOnMic()) {
            int myMicPosition = AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid());
            boolean isBlindDateRoom = AvRoomDataManager.get().isBlindDateRoom();
            long giftRoomId = AvRoomDataManager.get().getRoomUid();
            String selfUid = String.valueOf(AuthModel.get().getCurrentUid());
            handleExitRoomDownMic(myMicPosition, selfUid, giftRoomId, isBlindDateRoom);
        }

        //下麦处理请求处理
        if (AvRoomDataManager.get().isOwnerOnMic()) {
            // The on-mic check is evaluated again here, and outRoomDownRoomMic is started without
            // a subscriber for its result.
            outRoomDownRoomMic().subscribe();
        }

        // With no current room the callback fails with code 0 and the method stops, so no server
        // quit, event, SDK exit or release of AvRoomDataManager happens.
        if (roomInfo == null) {
            if (callback != null) {
                callback.onFail(0, "退出房间 RoomInfo = null 没有房间信息");
            }
            return;
        }

        String roomId = String.valueOf(roomInfo.getRoomId());

        // Only the room owner ends the open-room statistic, sends the server quit request and ends
        // the on-mic statistic.
        if (roomInfo.getUid() == currentUid) {
            Map<String, String> map = new HashMap<>(2);
            map.put("roomType", "" + roomInfo.getType());
            map.put("roomUid", "" + roomInfo.getUid());
            StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_OPENROOM,
                    "开房", map);

            //通知服务端退出房间；类型为 3 或 7 的房间只在关闭房间时通知
            if ((roomInfo.getType() == 3 || roomInfo.getType() == 7) && !isCloseRoom) {

            } else {
                // The callback only logs; exit continues without waiting for this request.
                quitRoomForOurService(new RequestCallback2<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.i("通知服务端退出房间成功:" + data);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        Logger.i("通知服务端退出房间失败:" + error);
                    }
                });
            }

            //房间统计
            if (AvRoomDataManager.get().isOwnerOnMic()) {
                // Ends the on-mic statistic for the owner, tagged with the owner uid and room uid.
                Map<String, String> map2 = new HashMap<>(2);
                map2.put("userUid", "" + AuthModel.get().getCurrentUid());
                map2.put("roomUid", "" + roomInfo.getUid());
                StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_USER_ON_MIC,
                        "用户在麦上", map2);
            }
        }
        // The stay-length statistic ends for every user who leaves, owner or not.
        Map<String, String> staylength = new HashMap<>(1);
        staylength.put("roomUid", "" + roomInfo.getUid());
        StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_ROOM_LENGTH_OF_STAY_TIME,
                "在房间内停留时长", staylength);
        // Posts a RoomEvent with event code 20 and the room info on the chat-room event stream,
        // before the callback runs.
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(20)
                .setRoomInfo(roomInfo));
        if (callback != null) {
            // The callback gets success before the server quit request and the SDK exit have
            // finished.
            callback.onSuccess(roomInfo);
        }
        // quitUserRoomV2 reads mCurrentRoomInfo when called, which is still set here because
        // release happens later in quitRoom.
        quitUserRoomV2().subscribe(new DisposableObserver<String>() {
            @Override
            public void onError(Throwable e) {
                Logger.i("quitUserRoom 通知服务端退出房间失败:" + e.getMessage());
            }

            @Override
            public void onNext(String s) {
                if (s != null) {
                    Logger.i("quitUserRoom 通知服务端退出房间成功:" + s);
                }
            }

            @Override
            public void onComplete() {

            }
        });
        // If exitCancelGame(true) returns true, prepareGame is not called because of the
        // short-circuit. If either returns true the SDK exit waits 500 ms on a timer; otherwise it
        // runs at once. Example: no game in progress and no game being prepared means quitRoom
        // runs immediately.
        if (ImGameMode.get().exitCancelGame(true)
                || GameModel.get().prepareGame()) {
            Single.timer(500, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> quitRoom(roomId));
        } else {
            quitRoom(roomId);
        }
    }

    @Override
    public void getActionDialog(int clickType, RequestCallback2<ActivityInfo> callback) {
        // The click type is sent as a string along with the current room id; execute passes the
        // result or error to the callback on the main thread.
        execute(mRoomService.getActionDialog(String.valueOf(clickType), AvRoomDataManager.get().getRoomId())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    @Override
    public Single<ServiceResult<JsonElement>> getLimitRoomInfo() {
        // handleSchAndExce runs first, then handleRoomPmLimit.
        return mRoomService.inRoomForParent(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchAndExce())
                .compose(RxHelper.handleRoomPmLimit());
    }

    @Override
    public void getNormalChatMember(String roomId, final long currentUid) {
        // Requests one page of up to 500 members of the NORMAL query type, passing 0L as the time
        // argument.
        NIMChatRoomSDK.getChatRoomService().fetchRoomMembers(roomId, MemberQueryType.NORMAL, 0L, 500)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {


                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        // A null or empty result, which includes SDK failures since code and
                        // exception are not checked, leaves the existing member lists as they
                        // were.
                        if (CollectionUtils.isEmpty(result)) {
                            return;
                        }

                        // Lists are cleared before being refilled so a repeated fetch does not
                        // duplicate members; the loop also picks out the user's own member, admins
                        // and the creator.
                        AvRoomDataManager.get().clearMembers();
                        for (ChatRoomMember chatRoomMember : result) {
                            if (Objects.equals(chatRoomMember.getAccount(), String.valueOf(currentUid))) {
                                // 自己的成员信息
                                AvRoomDataManager.get().mOwnerMember = chatRoomMember;
                            }

                            if (chatRoomMember.getMemberType() == MemberType.ADMIN) {
                                AvRoomDataManager.get().addAdminMember(chatRoomMember);
                            }

                            if (chatRoomMember.getMemberType() == MemberType.CREATOR) {
                                AvRoomDataManager.get().mRoomCreateMember = chatRoomMember;
                            }
                        }

                        // The whole result, admins and creator included, is appended to both the
                        // fixed and the all-member lists.
                        AvRoomDataManager.get().mRoomFixedMemberList.addAll(result);
                        AvRoomDataManager.get().mRoomAllMemberList.addAll(result);
                        // Listeners are told of the manager change only after the lists and admin
                        // set are rebuilt.
                        IMNetEaseManager.get().noticeManagerChange();
                        Logger.i("进入房间获取固定成员成功,人数:" + result.size());
                    }
                });
    }

    @Override
    public Single<PaintingInfo> getPaintingInfo(String activityId) {
        return mRoomService.apiGetPaintingInfo(activityId)
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<ServiceResult<List<SimplePartyRoomInfo>>> getPartyRoomList(long roomUid) {
        return mRoomService.getPartyRoomList(roomUid)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<TimerBean> getRoomActTimer(long uid) {
        return mRoomService.apiGetRoomActTimer(uid)
                .compose(RxHelper.handleCommon())
                .doOnSuccess(timerBean -> {
                    // On success the timer is also posted on EventBus as an ActivityTimerEvent, so
                    // subscribers get it without holding this Single.
                    EventBus.getDefault().post(new ActivityTimerEvent(timerBean));
                });
    }

    @Override
    public Single<List<RoomSettingTabInfo>> getRoomTag(long roomId, int hasTemp) {
        return mRoomService.apiGetRoomTag(roomId, hasTemp)
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    @Override
    public Single<RoomResult> getUserRoom(long uid) {
        return mRoomService.getUserRoom(String.valueOf(uid))
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<RoomWelcomeConfig> getWelcomeConfig(long roomId) {
        return mRoomService.apiGetWelcomeConfig(roomId)
                .compose(RxHelper.handleCommon());
    }

    @Override
    public void handleCommonDownMic(int micPosition, String upUidById) {
        // Delegates with fromType 0.
        handleCommonDownMic(micPosition, upUidById, 0);
    }

    @Override
    public void handleCommonUpMic(int micPosition, String upUidById) {
        // Delegates with fromType 0.
        handleCommonUpMic(micPosition, upUidById, 0);
    }

    @Override
    public void handleExitRoomDownMic(final int micPosition, final String downUid, final long roomUid, final boolean isBlindDateRoom) {
        // Single.just("") only seeds the chain. The gift-value flag is read when the chain runs,
        // unlike downMic, which reads it up front, while the blind-date flag comes from the
        // caller. The chain is started here and its result and errors are not passed on.
        Single.just("")
                .flatMap((Function<String, SingleSource<String>>) o -> {
                            if (AvRoomDataManager.get().isShowGiftValue()) {
                                return GiftValueModel.get().downMic(micPosition, downUid);
                            }
                            return Single.just("");
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<String, SingleSource<String>>) o -> {
                    if (isBlindDateRoom) {
                        return blindDateDownMic(micPosition, downUid, roomUid);
                    }
                    return Single.just("");
                })
                .subscribe();
    }

    @Override
    public Single<String> markBlack(long uid) {
        // The blacklist request sends role -1 together with a JSON KickOutExtBean holding role 1
        // and the uid of the user doing the action.
        KickOutExtBean kickOutExtBean = new KickOutExtBean();
        kickOutExtBean.setRole(1);
        kickOutExtBean.setHandleUid(String.valueOf(AuthModel.get().getCurrentUid()));
        return setRole(uid, -1, new Gson().toJson(kickOutExtBean));
    }

    @Override
    public Single<String> markManager(long uid) {
        // Role 1 with no message.
        return setRole(uid, 1, null);
    }

    @Override
    public void quitRoom(String roomId) {
        // An empty room id returns at once, so AvRoomDataManager is not released either.
        if (TextUtils.isEmpty(roomId)) return;
        // The SDK room is left before local room state is released.
        NIMChatRoomSDK.getChatRoomService().exitChatRoom(roomId);
        AvRoomDataManager.get().release();
    }

    @Override
    public void quitRoomForOurService(RequestCallback2<String> callback) {
        quitRoomForOurService(AuthModel.get().getCurrentUid(), callback);
    }

    @Override
    public Observable<ServiceResult<String>> quitUserRoom() {
        // mCurrentRoomInfo is read directly, so this must be called while a room is current.
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String ticket = AuthModel.get().getTicket();
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        final Observable<ServiceResult<String>> resultObservable = mRoomService.quitUserRoom(uid, ticket, roomId);
        return resultObservable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> quitUserRoomV2() {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        long roomId = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
        final String ticket = AuthModel.get().getTicket();

        // Failures are first mapped through getCommonExceptionFunction; a successful result then
        // becomes the fixed string "quit room success", and any other result becomes an error from
        // RxHelper.createThrowable.
        return mRoomService.quitUserRoomV2(uid, roomId, ticket)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getCommonExceptionFunction())
                .flatMap((Function<ServiceResult, ObservableSource<String>>) result -> {
                    if (result.isSuccess()) {
                        return Observable.just("quit room success");
                    }
                    return Observable.error(RxHelper.createThrowable(result));
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> removeBlack(long uid) {
        // Role 2 with no message.
        return setRole(uid, 2, null);
    }

    @SuppressLint("CheckResult")
    public void reportRoomOp(long ownerUid, long reportUid, String reportInfo, String reportType) {
        // The report is started here; outcomes are only written to the log.
        mRoomService.reportRoomOp(ownerUid, reportUid, reportInfo, reportType)
                .compose(RxHelper.handleSchedulers())
                .subscribeOn(Schedulers.io())
                .subscribe(zaikuWrapper -> {
                    Log.i(TAG, String.format("reportRoomOp success roomUid: %d, uid: %d, targetUid: %d, opType: %s",
                            ownerUid, reportUid, ownerUid, reportType));
                }, throwable -> {
                    Log.i(TAG, String.format("reportRoomOp fail roomUid: %d, uid: %d, targetUid: %d, opType: %s, err: %s",
                            ownerUid, reportUid, ownerUid, reportType, throwable.getMessage()));
                });
    }

    @Override
    public Single<RoomInfo> requestRoomInfo(String ownerUid) {
        // The third argument is 2 when the room was entered through a watchword, else 1; the
        // current user's uid is sent as the second.
        return mRoomService.getRoomInfo(ownerUid, AuthModel.get().getCurrentUid(), AvRoomDataManager.get().fromWatchwordEnterRoom ? 2 : 1)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<RoomInfo> requestRoomInfoByUser(String ownerUid) {
        // Unlike requestRoomInfo, the second argument is ownerUid converted to a long rather than
        // the current user's uid.
        return mRoomService.getRoomInfo(ownerUid, AccountUtil.toLong(ownerUid), AvRoomDataManager.get().fromWatchwordEnterRoom ? 2 : 1)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public void requestRoomInfoFromService(String uid, RequestCallback2<RoomInfo> callback) {
        requestRoomInfoFromService(uid, 0, callback);
    }

    @Override
    public Single<RoomInfo> requestRoomInfoV2(String uid, final int pageType) {
        // Inherits the 10-second timeout, the RoomInfoEvent post and the PM limit error from
        // requestRoomResult, then handleBeanData unwraps the RoomInfo.
        return requestRoomResult(uid, pageType)
                .compose(RxHelper.handleBeanData());
    }

    @Override
    public Single<RoomResult> requestRoomResult(String ownerUid, final int pageType) {
        // A response slower than 10 seconds fails with a timeout.
        return mRoomService.getRoomInfo(ownerUid, AuthModel.get().getCurrentUid(), AvRoomDataManager.get().fromWatchwordEnterRoom ? 2 : 1)
                .timeout(10, TimeUnit.SECONDS)
                .compose(RxHelper.handleSchAndExce())
                .doOnSuccess(roomResult -> {
                    // The RoomInfoEvent, tagged with pageType, is posted before the limit check,
                    // and only for a successful result with data.
                    if (roomResult != null && roomResult.isSuccess() && roomResult.getData() != null) {
                        EventBus.getDefault().post(new RoomInfoEvent(pageType, roomResult.getData()));
                    }
                })
                .flatMap((Function<RoomResult, SingleSource<? extends RoomResult>>) roomResult -> {
                    // The PM room limit code becomes a PmRoomLimitException with the server
                    // message; other codes pass through unchanged.
                    if (roomResult.getCode() == RxHelper.CODE_PM_ROOM_LIMIT) {
                        return Single.error(new PmRoomLimitException(RxHelper.getValidMessage(roomResult)));
                    }

                    return Single.just(roomResult);
                });
    }

    @Override
    public Single<ServiceResult<SearchInfo>> roomSearch(String content) {
        return mRoomService.roomSearch(content)
                .compose(RxHelper.handleSchedulers());
    }

    public Single<String> setRole(long uid, int role, String msg) {
        // Always targets the room currently entered, using AvRoomDataManager's room uid.
        return mRoomService.setChatRoomRole(AvRoomDataManager.get().getRoomUid(), uid, role, msg)
                .compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<ServiceResult<RoomInfo>> userRoomIn(String uid, long roomId) {
        // The room id is sent as a string with the current ticket; the result is observed on the
        // main thread.
        final Single<ServiceResult<RoomInfo>> single = mRoomService.userRoomInV2(uid, AuthModel.get().getTicket(), String.valueOf(roomId));
        return single.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> blindDateDownMic(int micPosition, String downUid, long roomUid) {
        LogUtil.print("相亲房下麦, position:" + micPosition + ", uid:" + downUid);
        return mRoomService.apiBlindDateDownmic(AuthModel.get().getTicket(), AccountUtil.toLong(downUid), roomUid, micPosition)
                .compose(RxHelper.handleIgnoreData());
    }

    @Override
    public void handleCommonDownMic(int micPosition, String downUid, int fromType) {
        // With gift values shown, the blind-date down-mic runs only from the observer's accept,
        // after the gift-value request ends; otherwise it runs at once.
        if (AvRoomDataManager.get().isShowGiftValue()) {
            GiftValueModel.get()
                    .downMic(micPosition, downUid)
                    .subscribe(new DontWarnObserver<String>() {
                        @Override
                        public void accept(String respStr, String errorStr) {
                            super.accept(respStr, errorStr);
                            BlindDateHelper.blindDateDownMic(micPosition, downUid);
                        }
                    });
        } else {
            BlindDateHelper.blindDateDownMic(micPosition, downUid);
        }
    }

    @Override
    public void handleCommonUpMic(int micPosition, String upUid, int fromType) {
        // Both helpers are called back to back; the blind-date call does not wait for the
        // gift-value request.
        GiftValueMrg.get().requestUpMic(micPosition, upUid);
        BlindDateHelper.blindDateUpMic(micPosition, upUid);
    }

    @Override
    public void quitRoomForOurService(long uid, RequestCallback2<String> callback) {
        String ticket = AuthModel.get().getTicket();
        // The uid is sent as a string with the current ticket; execute passes the result to the
        // callback on the main thread.
        execute(mRoomService.quiteRoomForOurService(String.valueOf(uid), ticket)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public void requestRoomInfoFromService(String uid, final int pageType, RequestCallback2<RoomInfo> callback) {
        // Same request as requestRoomResult, with the 10-second timeout and the RoomInfoEvent
        // post, but without the PM limit check, and the result goes to a callback instead of a
        // returned Single.
        final Single<RoomResult> roomInfo = mRoomService.getRoomInfo(uid, AuthModel.get().getCurrentUid(), AvRoomDataManager.get().fromWatchwordEnterRoom ? 2 : 1)
                .timeout(10, TimeUnit.SECONDS);
        execute(roomInfo.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSuccess(new Consumer<RoomResult>() {
                    @Override
                    public void accept(RoomResult roomInfoServiceResult) throws Exception {
                        if (roomInfoServiceResult != null && roomInfoServiceResult.isSuccess() && roomInfoServiceResult.getData() != null) {
                            EventBus.getDefault().post(new RoomInfoEvent(pageType, roomInfoServiceResult.getData()));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

}
