/*
 * Drives entering, watching and leaving a voice room for RoomActionView, keeping room state in the
 * shared AvRoomDataManager singleton. enterRoom stores the chosen RoomInfo there, then chains the
 * IM enter request through handleEnterResult, parseMicQueueMembers and fetchRoomMembers, and
 * finally starts the RTC engine. handleEnterResult replaces the room info and seeds mic seats from
 * the chat room extension; parseMicQueueMembers attaches seat occupants and collects their uids;
 * fetchRoomMembers refreshes those members. An interval started in onCreatePresenter polls the
 * online count until onDestroyPresenter disposes it. Enter-chain failures arrive as Throwables
 * whose message is a code string, which handleRoomError maps to view callbacks.
 */
package com.dratavan.erban.avroom.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.util.Entry;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.roomview.RoomActionView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.patriarch.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.room.bean.ActivityInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.SuperAdminDataMrg;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import com.dratavan.xchat_android_library.thread.ThreadManager;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import com.dratavan.xchat_android_library.utils.log.FixedTagLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class AvRoomPresenter extends BaseMvpPresenter<RoomActionView> {

    private final AvRoomModel avRoomModel = AvRoomModel.get();
    /**
     * One Gson instance is shared by handleEnterResult for both the room info JSON and the mic
     * queue JSON.
     */
    private final Gson gson = new Gson();

    /**
     * Each entry's key is a mic position and its value is occupant JSON. Returns the uids found,
     * in entry order, for fetchRoomMembers to look up.
     */
    private List<String> parseMicQueueMembers(List<Entry<String, String>> mapString) {
        List<String> uids = new ArrayList<>();
        if (!CollectionUtils.isEmpty(mapString)) {

            JsonParser jsonParser = new JsonParser();
            for (Entry<String, String> stringStringEntry : mapString) {
                // Positions not already seeded in mMicQueueMemberMap are skipped, so
                // handleEnterResult must have filled the map first. A non-numeric key throws
                // NumberFormatException, which fails the enter chain and reaches handleRoomError's
                // default branch.
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(Integer.parseInt(stringStringEntry.key));
                if (roomQueueInfo == null)
                    continue;
                JsonElement jsonElement = jsonParser.parse(stringStringEntry.value);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject == null) {
                    continue;
                }
                ChatRoomMember chatRoomMember = new ChatRoomMember();

                // Each field is optional: a missing uid leaves the member without an account and
                // keeps it out of the returned list. Missing gender or groupType leave the seat's
                // previous values.
                String uid;
                if (jsonObject.has("uid")) {
                    // The uid is read as a long, matching uids elsewhere.
                    long uidInt = jsonObject.get("uid").getAsLong();
                    uid = String.valueOf(uidInt);
                    uids.add(uid);
                    chatRoomMember.setAccount(uid);
                }
                if (jsonObject.has("nick")) {
                    chatRoomMember.setNick(jsonObject.get("nick").getAsString());
                }
                if (jsonObject.has("avatar")) {
                    chatRoomMember.setAvatar(jsonObject.get("avatar").getAsString());
                }
                if (jsonObject.has("gender")) {
                    roomQueueInfo.gender = jsonObject.get("gender").getAsInt();
                }
                if (jsonObject.has("groupType")) {
                    roomQueueInfo.groupType = jsonObject.get("groupType").getAsInt();
                }
                // The seat object is mutated in place and put back under the same position, so the
                // shared map keeps this new occupant.
                roomQueueInfo.mChatRoomMember = chatRoomMember;

                AvRoomDataManager.get().mMicQueueMemberMap.put(Integer.valueOf(stringStringEntry.key), roomQueueInfo);
            }
        }

        return uids;
    }

    /**
     * Every path ends by posting RoomEvent 20 on the chat room event stream, including "500",
     * which otherwise does nothing. A null message falls to the default branch.
     */
    private void handleRoomError(Throwable throwable) {
        throwable.printStackTrace();
        String roomUid = "";
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            roomUid = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        }
        String message = throwable.getMessage();
        switch (message == null ? "" : message) {
            case "500":
                break;
            case "404":
            case "13002":
                //进入公聊大厅不存在提醒
                if (getMvpView() != null) {
                    getMvpView().onEmptyList();
                }
                break;
            case "414":
                if (getMvpView() != null) {
                    getMvpView().onActionResult(-1, "参数错误");
                }
                break;
            case "13001":
                //IM主连接状态异常;
                if (getMvpView() != null) {
                    getMvpView().onActionResult(-1, "IM主连接状态异常");
                }
                break;
            // "-1101" is the code handleEnterResult raises for a missing or unusable enter result;
            // it also leaves the room before telling the view.
            case "-1101":
                exitRoom();
                if (getMvpView() != null) {
                    getMvpView().onActionResult(-1, "网络异常");
                }
                break;
            case "403":
                if (getMvpView() != null) {
                    getMvpView().onActionResult(-1, "无权限");
                }
                break;
            case "13003":
                if (getMvpView() != null) {
                    getMvpView().onRefresh();
                }
                break;
            default:
                if (getMvpView() != null) {
                    getMvpView().onActionResult(-1, "网络异常");
                }
        }
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(20));

    }

    /**
     * Holds the polling interval so onDestroyPresenter can dispose it; set in onSubscribe and
     * cleared after disposal.
     */
    private Disposable subscription;

    private void startOnlineMemberNumberJob() {
        // First tick after 1 second, then every 10 seconds, on the ThreadManager executor. It runs
        // for the presenter's lifetime whether or not a room has been entered.
        Observable.interval(1, 10, TimeUnit.SECONDS, Schedulers.from(ThreadManager.get().getExecutor()))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        subscription = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Read again on each tick, so ticks before entering or after the room is
                        // cleared do nothing.
                        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        if (roomInfo == null) {
                            return;
                        }
                        Log.e("AvRoomPresenter", "onNext: roomInfo in startGetOnlineMemberNumberJob: " + roomInfo);
                        Log.e("AvRoomPresenter", "onNext: has login in IM: " + AuthModel.get().isImLogin());
                        // Each tick's request is bound to DESTROY and handled on the main thread;
                        // its errors are only printed, so one failed poll does not stop later
                        // ticks.
                        avRoomModel.startGetOnlineMemberNumberJob(roomInfo.getRoomId())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                                .subscribe(new Consumer<ChatRoomInfo>() {
                                    @Override
                                    public void accept(ChatRoomInfo chatRoomInfo) throws Exception {
                                        if (chatRoomInfo == null) {
                                            return;
                                        }
                                        int onlineUserCount = chatRoomInfo.getOnlineUserCount();
                                        //人数不多时扣除超管账号数量
                                        if (onlineUserCount <= 10) {
                                            int adminCount = SuperAdminDataMrg.get().getSAdminList().size();
                                            // For example, 8 online with 3 super admins shows 5,
                                            // and 2 online with 3 admins gives -1, which is
                                            // clamped to 0. Counts above 10 are shown unchanged.
                                            onlineUserCount -= adminCount;
                                            if (onlineUserCount < 0)
                                                onlineUserCount = 0;
                                        }

                                        // The adjusted count is written back into the current room
                                        // so other readers see the same number. It is also passed
                                        // to SuperAdminDataMrg.updateList below.
                                        if (AvRoomDataManager.get().mCurrentRoomInfo != null)
                                            AvRoomDataManager.get().mCurrentRoomInfo.onlineNum = onlineUserCount;
                                        if (getMvpView() != null) {
                                            getMvpView().onCountUpdated(onlineUserCount);
                                        }
                                        SuperAdminDataMrg.get().updateList(onlineUserCount);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 家长模式限制进入房间
     */
    public void checkParentModeLimit() {
        // Only parent-mode users trigger the limit lookup. Only a PmRoomLimitException reaches the
        // view as onLoadError; success and other errors are swallowed by the empty subscriber.
        UserModel.get().getCurrentUserInfo()
                .filter((Predicate<UserInfo>) UserInfo::isParentMode)
                .flatMapSingleElement(userInfo -> AvRoomModel.get().getLimitRoomInfo())
                .doOnError(throwable -> {
                    if (throwable instanceof PmRoomLimitException && getMvpView() != null) {
                        getMvpView().onLoadError(throwable);
                    }
                })
                .subscribe(result -> {
                }, throwable -> {
                });
    }

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        startOnlineMemberNumberJob();
    }


    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }


    /**
     * 需要接受到房间信息
     */
    public void enterRoom(RoomInfo roomInfo) {
        if (roomInfo == null) {
            if (getMvpView() != null) {
                getMvpView().onEmptyList();
            }
            return;
        }

        //主动防止进入公聊大厅
        if (!TextUtils.isEmpty(PublicChatHallDataManager.get().getPublicChatHallUid()) && Objects.equals(roomInfo.getUid(), Long.parseLong(PublicChatHallDataManager.get().getPublicChatHallUid()))) {
            handleRoomError(new Throwable("13002"));
            return;
        }
        //处理同一个房间不用刷新获取
        RoomInfo tempRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Entering the room already held returns early after onRoomLeft without a new enter
        // request. A different room is exited first so its state is replaced below.
        if (tempRoomInfo != null) {
            if (tempRoomInfo.getUid() == roomInfo.getUid()) {
                getMvpView().onRoomLeft();
                return;
            } else {
                exitRoom();
            }
        }

        // These fields must be set before the enter request, because handleEnterResult reads
        // mCurrentRoomInfo to set its online count and carry it over.
        AvRoomDataManager.get().mHideRedPacket = roomInfo.isHideRedPacket();
        AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
        AvRoomDataManager.get().rtcToken = roomInfo.getToken();
        AvRoomDataManager.get().nick = roomInfo.getNick();
        AvRoomDataManager.get().gender = roomInfo.getGender();
        AvRoomDataManager.get().avatar = roomInfo.getAvatar();
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_LIST_TYPE,
                "区分房间类型:" + roomInfo.getRoomTypeLable());

        // On success the seats are already filled in the shared map; the emitted array is not read
        // here. RTC starts with the logged-in uid, then enterRoomSuccess runs and the loading view
        // is dismissed.
        avRoomModel.enterRoom(roomInfo.getRoomId(), 3)
                .flatMap((Function<EnterChatRoomResultData, ObservableSource<List<Entry<String, String>>>>)
                        enterChatRoomResultData -> handleEnterResult(enterChatRoomResultData))
                .map((Function<List<Entry<String, String>>, List<String>>) mapStrings -> parseMicQueueMembers(mapStrings))
                .flatMap((Function<List<String>, Observable<SparseArray<RoomQueueInfo>>>) strings -> fetchRoomMembers(strings))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SparseArray<RoomQueueInfo>>() {
                    @Override
                    public void accept(SparseArray<RoomQueueInfo> roomQueueInfoSparseArray) throws Exception {
                        long currentUid = AuthModel.get().getCurrentUid();
                        RtcEngineManager.get().startRtcEngine(currentUid);
                        AvRoomDataManager.get().enterRoomSuccess();
                        if (getMvpView() != null) {
                            getMvpView().onDismissLoading();
                        }
                    }
                }, (Consumer<Throwable>) throwable -> handleRoomError(throwable));
    }

    /**
     * Asynchronous: a success pushes the returned RoomInfo to the view, and a failure is ignored.
     */
    public void exitRoom() {

        avRoomModel.exitRoom(new RequestCallback2<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo data) {
                if (getMvpView() != null) {
                    getMvpView().onRoomUpdated(data);
                }
            }


            @Override
            public void onFail(int code, String error) {

            }
        });
    }

    /**
     * Does nothing without a current room; the model call's result is not consumed here.
     */
    public void requestNormalChatMember() {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;
        long currentUid = AuthModel.get().getCurrentUid();
        avRoomModel.getNormalChatMember(String.valueOf(roomInfo.getRoomId()), currentUid);
    }

    /**
     * With no uids there is nothing to query, so the shared seat map is emitted at once. Otherwise
     * each fetched member's extension is applied on the main thread before the same map is
     * emitted.
     */
    private Observable<SparseArray<RoomQueueInfo>> fetchRoomMembers(List<String> uids) {
        if (CollectionUtils.isEmpty(uids)) {
            return Observable.just(AvRoomDataManager.get().mMicQueueMemberMap);
        }

        return IMNetEaseManager.get().fetchRoomMembersByIds(uids)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<List<ChatRoomMember>, SingleSource<SparseArray<RoomQueueInfo>>>) chatRoomMembers -> {
                    for (ChatRoomMember chatRoomMember : chatRoomMembers) {
                        AvRoomDataManager.get().updateQueueChatRoomMemberExtension(chatRoomMember);
                    }
                    return Single.just(AvRoomDataManager.get().mMicQueueMemberMap);
                })
                .toObservable();
    }

    private ObservableSource<List<Entry<String, String>>> handleEnterResult(EnterChatRoomResultData enterChatRoomResultData) {
        // Stored before the null check, so a null result also clears the previously saved one.
        AvRoomDataManager.get().mEnterChatRoomResultData = enterChatRoomResultData;
        if (enterChatRoomResultData == null)
            return Observable.error(new Throwable("-1101"));
        ChatRoomInfo roomInfo = enterChatRoomResultData.getRoomInfo();

        if (roomInfo == null)
            return Observable.error(new Throwable("-1101"));

        // The IM online count is set on the room stored by enterRoom. The replacement parsed below
        // copies it, because the parsed JSON replaces the whole object.
        AvRoomDataManager.get().mCurrentRoomInfo.onlineNum = roomInfo.getOnlineUserCount();

        Map<String, Object> map = roomInfo.getExtension();
        if (map != null) {
            String roomInfoString = (String) map.get("roomInfo");
            if (!TextUtils.isEmpty(roomInfoString)) {
                com.dratavan.xchat_android_core.room.bean.RoomInfo oldRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

                com.dratavan.xchat_android_core.room.bean.RoomInfo currentInfo =
                        gson.fromJson(roomInfoString, com.dratavan.xchat_android_core.room.bean.RoomInfo.class);
                // The room id always comes from the chat room info, parsed to a long, rather than
                // from the JSON.
                currentInfo.setRoomId(Long.valueOf(roomInfo.getRoomId()));
                currentInfo.onlineNum = oldRoomInfo.onlineNum;   //自己算的人数
                LogUtil.print("云信初始化:", currentInfo);
                AvRoomDataManager.get().mCurrentRoomInfo = currentInfo;
            }

            String currentMicText = (String) map.get("micQueue");
            if (!TextUtils.isEmpty(currentMicText)) {
                // Gift-value observers are cleared before the seats are rebuilt. Each micQueue
                // value is RoomMicInfo JSON; occupants start null and are filled later by
                // parseMicQueueMembers.
                GiftValueMrg.get().clearObsever();
                Map<String, String> stringStringMap = gson.fromJson(currentMicText, new TypeToken<Map<String, String>>() {
                }.getType());
                for (Map.Entry<String, String> stringStringEntry : stringStringMap.entrySet()) {
                    AvRoomDataManager.get().mMicQueueMemberMap.put(Integer.valueOf(stringStringEntry.getKey()),
                            new RoomQueueInfo(gson.fromJson(stringStringEntry.getValue(), RoomMicInfo.class), null));
                }
                // Only a non-empty micQueue continues the chain. A missing extension or queue
                // falls through to the "-1101" error below.
                return avRoomModel.queryRoomMicInfo(roomInfo.getRoomId());
            }
        }
        return Observable.error(new Throwable("-1101"));
    }

    @SuppressLint("CheckResult")
    public void requestRoomInfo(String roomId) {
        if (TextUtils.isEmpty(roomId))
            return;
        // Errors and each outcome go to the view through doOnError and doOnSuccess. The empty
        // subscriber only keeps the stream from raising unhandled errors.
        avRoomModel.requestRoomResult(roomId, 0)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().onRequestError(throwable);
                        }
                    }
                })
                .doOnSuccess(new Consumer<RoomResult>() {
                    @Override
                    public void accept(RoomResult roomResult) throws Exception {
                        if (roomResult == null) {
                            if (getMvpView() != null) {
                                getMvpView().onRequestError(new Throwable("网络错误"));
                            }
                            return;
                        }
                        if (roomResult.isSuccess()) {
                            RoomInfo roomInfo = roomResult.getData();
                            // A successful response with no data or a room id of 0 counts as no
                            // room and gives onEmptyList rather than an error.
                            if (roomInfo == null || roomInfo.getRoomId() == 0) {
                                if (getMvpView() != null) {
                                    getMvpView().onEmptyList();
                                }
                                return;
                            }
                            if (getMvpView() != null) {
                                getMvpView().onRoomInfo(roomInfo);
                            }
                        } else {
                            //房间不合法
                            if (getMvpView() != null) {
                                getMvpView().onRequestError(RxHelper.createThrowable(roomResult));
                            }
                        }
                    }
                })
                .subscribe(roomResult -> {
                }, throwable -> {
                });
    }

    /**
     * The success callback passes data.getList() straight through, and a failure shows the error
     * message.
     */
    public void loadActionDialog(int page) {
        avRoomModel.getActionDialog(page, new RequestCallback2<ActivityInfo>() {
            @Override
            public void onSuccess(ActivityInfo data) {
                if (getMvpView() != null) {
                    getMvpView().onActionsLoaded(data.getList());
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().onMessage(error);
                }
            }
        });
    }

    /**
     * Does nothing without a current room. The outcome is only logged with the account, not
     * reported to the view.
     */
    public void upAiMicPhone(int position, final String account) {
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoom == null)
            return;
        avRoomModel.upAiMicroPhone(position,
                account,
                String.valueOf(currentRoom.getRoomId()),
                new RequestCallback2<String>() {
                    @Override
                    public void onSuccess(String param) {
                        FixedTagLog.debug("用户%1$s上麦成功：%2$s", account, param);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        FixedTagLog.debug("用户%1$s上麦失败：%2$s----", account, error);
                    }
                });
    }

    /**
     * Same handling as exitRoom: a success updates the view with the returned room, and a failure
     * is ignored.
     */
    public void closeRoom() {
        avRoomModel.closeRoom(new RequestCallback2<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo data) {
                if (getMvpView() != null) {
                    getMvpView().onRoomUpdated(data);
                }
            }


            @Override
            public void onFail(int code, String error) {

            }
        });
    }


}
