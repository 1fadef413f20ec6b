/*
 * Wraps the room server endpoints and the NetEase chat room SDK in RxJava Singles and Observables
 * for the voice-room client. Retrofit calls go through the nested Api interface, which is built
 * once in the constructor. SDK calls are bridged by turning each success, failed and exception
 * callback into an emitter event. Most methods read the current room from the AvRoomDataManager
 * singleton and the current user from AuthModel, so a room has to be entered first, and several
 * methods fail with an ErrorThrowable while no room info is held. The mic flow ties the parts
 * together: up-mic and down-mic requests go to the server, queryWholeMicQueue rebuilds the shared
 * mMicQueueMemberMap from the SDK queue and member extensions, and updateQueueEx writes queue JSON
 * using the same keys that the rebuild reads back.
 */
package com.dratavan.xchat_android_core.room.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.util.Entry;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.ErrorThrowable;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.activitytimer.TimerBean;
import com.dratavan.xchat_android_core.room.bean.ActivityInfo;
import com.dratavan.xchat_android_core.room.bean.BaseVitalityRespone;
import com.dratavan.xchat_android_core.room.bean.KickMicType;
import com.dratavan.xchat_android_core.room.bean.PaintingInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.bean.RoomRoleOpt;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_core.room.bean.RoomWelcomeConfig;
import com.dratavan.xchat_android_core.room.bean.SearchInfo;
import com.dratavan.xchat_android_core.room.bean.SimplePartyRoomInfo;
import com.dratavan.xchat_android_core.room.event.ForceUpdateMicQueueEvent;
import com.dratavan.xchat_android_core.room.event.RoomCollectChangeEvent;
import com.dratavan.xchat_android_core.room.exception.DownMicNimException;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomBaseModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.http.ApiFactory;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.NumberUtils;

import com.dratavan.xchat_android_library.utils.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Base room model that subclasses extend; it holds no room state of its own and reads room and
 * user state from the AvRoomDataManager, AuthModel and UserModel singletons on every call.
 */
public class RoomBaseModel extends BaseModel implements IRoomBaseModel {
    /**
     * Retrofit proxy for the nested Api interface; every server call in this class and its
     * subclasses goes through this one instance.
     */
    protected final Api mRoomService;
    /**
     * Shared member page size for subclasses; the member queries in this class take their limit as
     * a parameter instead.
     */
    protected final static int ROOM_MEMBER_SIZE = 50;

    public RoomBaseModel() {
        // ApiFactory builds the proxy once per model instance, so each endpoint method below only
        // adds Rx operators on top of it.
        mRoomService = ApiFactory.create(Api.class);
    }

    /**
     * Exposes the proxy to callers that need an endpoint that has no wrapper method here.
     */
    public Api getmRoomService() {
        return mRoomService;
    }

    /**
     * Reads the current room when the method is called, not when the Single is subscribed, so a
     * room that is left afterwards still yields the old RoomInfo.
     */
    protected Single<RoomInfo> checkRoomInfoNull() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        } else {
            return Single.just(roomInfo);
        }
    }

    /**
     * The first argument is sent as the roomUid query field; handleSchAndExce keeps the
     * ServiceResult wrapper, so the caller has to check its code.
     */
    public Single<ServiceResult> changeBossMic(long currentUid, int mPosition) {
        return mRoomService.changeBossMic(currentUid, mPosition)
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * handleBeanData unwraps ServiceResult to the updated RoomInfo before the scheduler
     * transformer is applied; the uid and ticket come from the current login.
     */
    public Single<RoomInfo> closeScreen(long roomId, boolean isClose) {
        return mRoomService.closeScreen(roomId, AuthModel.get().getCurrentUid(), isClose, AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Reports an activity click; singleMainResult unwraps the String payload, and results arrive
     * on the main thread according to the transformer's name.
     */
    public Single<String> activityClickLog(String actId, String type) {
        return mRoomService.activityClickLog(actId, type)
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Sends the current user and the current room id; if no room is held, the roomId comes from
     * whatever AvRoomDataManager returns at that moment.
     */
    public Single<String> addIsomerism() {
        return mRoomService.addIsomerism(AuthModel.get().getCurrentUid(), AvRoomDataManager.get().getRoomId())
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Mirror of addIsomerism using the same uid and room id pair, so the two calls should be made
     * for the same room.
     */
    public Single<String> removeIsomerism() {
        return mRoomService.removeIsomerism(AuthModel.get().getCurrentUid(), AvRoomDataManager.get().getRoomId())
                .compose(RxHelper.singleMainResult());
    }

    /***
     * 打开房间
     */
    @Override
    public Single<RoomResult> openRoom(long uid, int type, String title, String roomDesc, String backPic, String rewardId) {
        // With a non-empty title the request goes out directly; the network work runs on io and
        // the result is delivered on the main thread.
        if (!TextUtils.isEmpty(title)) {
            return mRoomService.openRoom(uid, AuthModel.get().getTicket(), type, title, roomDesc, backPic, rewardId)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // With a null or empty title, the user's profile is fetched first and the title
            // becomes the nick followed by a fixed suffix, so nick "Amy" yields "Amy" plus that
            // suffix; the uid sent is then the one from the fetched profile.
            return UserModel.get().getUserInfo(uid).flatMap((userInfo) -> {
                String tmpTitle = userInfo.getNick() + "的房间";
                return mRoomService.openRoom(userInfo.getUid(), AuthModel.get().getTicket(), type, tmpTitle, roomDesc, backPic, rewardId)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            });
        }
    }

    /*****
     * 获取房间在线人数
     */
    public Observable<ChatRoomInfo> startGetOnlineMemberNumberJob(long roomId) {
        // Makes one SDK fetch per subscription, emits a single ChatRoomInfo and completes, so
        // polling means resubscribing; the room id is sent as its decimal string.
        return Observable.create(new ObservableOnSubscribe<ChatRoomInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChatRoomInfo> emitter) throws Exception {
                NIMChatRoomSDK.getChatRoomService().fetchRoomInfo(String.valueOf(roomId))
                        .setCallback(new RequestCallback<ChatRoomInfo>() {
                            @Override
                            public void onSuccess(ChatRoomInfo chatRoomInfo) {
                                emitter.onNext(chatRoomInfo);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(int code) {
                                // Only the numeric SDK failure code survives, embedded in the
                                // message text after a fixed prefix.
                                emitter.onError(new Throwable("错误码:" + code));
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                emitter.onError(throwable);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation());
    }

    /****
     * 获取房间麦序信息
     */
    public Observable<List<Entry<String, String>>> queryRoomMicInfo(String roomId) {
        // Observable form of the queue fetch: it emits the raw list of seat key to JSON value
        // entries once and completes, and it has no observeOn, so callers choose the delivery
        // thread.
        return Observable.create(new ObservableOnSubscribe<List<Entry<String, String>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Entry<String, String>>> emitter) throws Exception {
                NIMChatRoomSDK.getChatRoomService().fetchQueue(roomId)
                        .setCallback(new RequestCallback<List<Entry<String, String>>>() {
                            @Override
                            public void onSuccess(List<Entry<String, String>> queue) {
                                emitter.onNext(queue);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(int code) {
                                // The failure code alone becomes the message, for example code 404
                                // gives a Throwable whose message is "404".
                                emitter.onError(new Throwable(String.valueOf(code)));
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                emitter.onError(throwable);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation());
    }

    /**
     * Single form of the same queue fetch, delivering on the main thread; queryWholeMicQueue
     * builds on this version.
     */
    public Single<List<Entry<String, String>>> queryRoomMicInfoV2(String roomId) {
        return Single.create(new SingleOnSubscribe<List<Entry<String, String>>>() {
            @Override
            public void subscribe(SingleEmitter<List<Entry<String, String>>> emitter) throws Exception {
                NIMChatRoomSDK.getChatRoomService().fetchQueue(roomId)
                        .setCallback(new RequestCallback<List<Entry<String, String>>>() {
                            @Override
                            public void onSuccess(List<Entry<String, String>> queue) {
                                emitter.onSuccess(queue);
                            }

                            @Override
                            public void onFailed(int code) {
                                emitter.onError(new Throwable(String.valueOf(code)));
                            }

                            @Override
                            public void onException(Throwable e) {
                                emitter.onError(e);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Shared pager for the SDK member lists. time is the paging anchor handed to the SDK, and the
     * list helpers below pass 0 for the first page. The room id is captured when the method is
     * called, so a null room fails right away without touching the SDK.
     */
    protected Single<List<ChatRoomMember>> fetchRoomMembers(MemberQueryType memberType, long time, int limit) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.create(new SingleOnSubscribe<List<ChatRoomMember>>() {
            @Override
            public void subscribe(SingleEmitter<List<ChatRoomMember>> emitter) throws Exception {
                NIMChatRoomSDK.getChatRoomService()
                        .fetchRoomMembers(String.valueOf(roomInfo.getRoomId()), memberType, time, limit)
                        .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                            @Override
                            public void onSuccess(List<ChatRoomMember> members) {
                                emitter.onSuccess(members);
                            }

                            @Override
                            public void onFailed(int code) {
                                emitter.onError(new Throwable(String.valueOf(code)));
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                emitter.onError(throwable);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Online normal members only, first page, up to limit entries.
     */
    public Single<List<ChatRoomMember>> queryOnlineList(int limit) {
        return fetchRoomMembers(MemberQueryType.ONLINE_NORMAL, 0, limit);
    }

    /**
     * All fixed normal members, online or not, first page; the manager and blacklist filters below
     * start from this list.
     */
    public Single<List<ChatRoomMember>> queryNormalList(int limit) {
        return fetchRoomMembers(MemberQueryType.NORMAL, 0, limit);
    }

    /**
     * First page of guests; pass a time anchor to the two-argument overload to page further.
     */
    public Single<List<ChatRoomMember>> queryGuestList(int limit) {
        return queryGuestList(limit, 0);
    }

    public Single<List<ChatRoomMember>> queryGuestList(int limit, long time) {
        return fetchRoomMembers(MemberQueryType.GUEST, time, limit);
    }

    public Single<List<ChatRoomMember>> queryManagerList(int limit) {
        // Keeps only members whose type is ADMIN; for limit 50 and 50 fetched members of which 3
        // are admins, the result holds those 3 in their fetched order.
        return queryNormalList(limit)
                .map(members -> {
                    List<ChatRoomMember> admins = null;
                    if (!ListUtils.isEmpty(members)) {
                        admins = new ArrayList<>();
                        for (ChatRoomMember member : members) {
                            if (member.getMemberType() == MemberType.ADMIN) {
                                admins.add(member);
                            }
                        }
                    }
                    return admins;
                });
    }

    /**
     * Same filter shape as queryManagerList but keeps members flagged as blacklisted; a
     * blacklisted member beyond the first limit entries of the normal list is not seen.
     */
    public Single<List<ChatRoomMember>> queryBlackList(int limit) {
        return queryNormalList(limit)
                .map(members -> {
                    List<ChatRoomMember> admins = null;
                    if (!ListUtils.isEmpty(members)) {
                        admins = new ArrayList<>();
                        for (ChatRoomMember member : members) {
                            if (member.isInBlackList()) {
                                admins.add(member);
                            }
                        }
                    }
                    return admins;
                });
    }

    @Override
    public Single<ChatRoomMember> markMemberBlack(String account, boolean mark) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.create(new SingleOnSubscribe<ChatRoomMember>() {
            @Override
            public void subscribe(SingleEmitter<ChatRoomMember> emitter) throws Exception {
                NIMClient.getService(ChatRoomService.class)
                        .markChatRoomBlackList(mark, new MemberOption(String.valueOf(roomInfo.getRoomId()), account))
                        .setCallback(new RequestCallback<ChatRoomMember>() {
                            @Override
                            public void onSuccess(ChatRoomMember chatRoomMember) {
                                emitter.onSuccess(chatRoomMember);
                            }

                            @Override
                            public void onFailed(int code) {
                                emitter.onError(new Throwable(String.valueOf(code)));
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                emitter.onError(throwable);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    @Override
    public void markBlackList(long roomId, String account, boolean mark, RequestCallback2<ChatRoomMember> callback) {
        // Callback-style counterpart that takes the room id explicitly instead of reading the
        // current room, delegating to IMNetEaseManager.
        IMNetEaseManager.get().markBlackListBySdk(String.valueOf(roomId), account, mark, callback);
    }

    @Override
    public void markManagerList(long roomId, String account, boolean mark, RequestCallback2<ChatRoomMember> callback) {
        // Same delegation for the manager role; mark true grants and false revokes.
        IMNetEaseManager.get().markManagerListBySdk(String.valueOf(roomId), account, mark, callback);
    }

    /**
     * Three steps in order: set the role on the server, refetch the target's profile from the
     * server, then build a ChatRoomMember locally for display. Only granting the manager role sets
     * the ADMIN type, and every other case leaves the member type unset. A server failure stops
     * the chain before the profile fetch.
     */
    public Single<ChatRoomMember> setMemberRole(long uid, RoomRoleOpt type, boolean isSet) {
        return this.setMemberRoleReal(uid, type, isSet)
                .flatMap(invalid -> {
                    return UserModel.get().getUserInfoFromServer(uid);
                })
                .map(info -> {
                    ChatRoomMember member = new ChatRoomMember();
                    member.setAccount(String.valueOf(uid));
                    member.setNick(info.getNick());
                    member.setAvatar(info.getAvatar());
                    if (isSet && type == RoomRoleOpt.OptManager) {
                        member.setMemberType(MemberType.ADMIN);
                    }
                    return member;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<String> setMemberRoleReal(long uid, RoomRoleOpt type, boolean set) {
        // The room is identified by the current room owner's uid, not the room id;
        // handleIgnoreData drops the payload, so success only means the server accepted the
        // change.
        return mRoomService.apiSetMemberRole(AvRoomDataManager.get().getRoomUid(), uid, type.getValue(), set)
                .compose(RxHelper.handleIgnoreData());
    }

    /**
     * Keeps the ServiceResult wrapper so the caller can read the hour rank number and the code
     * together.
     */
    public Single<ServiceResult<Integer>> getHourRankNum(long currentUid) {
        return mRoomService.getHourRankNum(currentUid)
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * handleCommon unwraps the Boolean, where true means the current user has collected that room.
     */
    public Single<Boolean> hasCollection(long mRoomUid) {
        return mRoomService.apiHasCollection(mRoomUid)
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<String> collectRoom(long mRoomUid, boolean way) {
        return mRoomService.collectRoom(AuthModel.get().getCurrentUid(), mRoomUid, way)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(new Function<ServiceResult<BaseVitalityRespone>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<BaseVitalityRespone> result) throws Exception {
                        // A non-success ServiceResult becomes an error built from that result, so
                        // the side effects below run only on success.
                        if (result.isSuccess()) {
                            return Single.just("收藏成功");
                        }
                        return Single.error(RxHelper.createThrowable(result));
                    }
                })
                .doOnSuccess(new Consumer<String>() {
                    // On success the current user's info is refreshed fire-and-forget and a
                    // RoomCollectChangeEvent carrying way is posted, so listeners learn the new
                    // state without waiting for the refresh.
                    @Override
                    public void accept(String s) throws Exception {
                        // 收藏成功之后，更新个人信息
                        UserModel.get().updateCurrentUserInfo().subscribe();
                        // 发出通知
                        EventBus.getDefault().post(new RoomCollectChangeEvent(way));
                    }
                });
    }

    /**
     * Common down-mic request for every public variant: the server removes micUid from position in
     * the room owned by the current room uid. kickMicType is sent as its numeric value, and
     * outRoom marks a down-mic caused by leaving the room.
     */
    private Single<String> kickDownRoomMicReal(long micUid, int position, boolean outRoom, KickMicType kickMicType) {
        AvRoomDataManager.get().getRoomQueueMemberUidByMicPosition(position);
        return mRoomService.apiDownRoomMic(micUid, AvRoomDataManager.get().getRoomUid(), position, outRoom, kickMicType.getValue())
                .compose(RxHelper.handleSchAndExce())
                .flatMap(new Function<ServiceResult<JsonElement>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<JsonElement> result) throws Exception {
                        // When the server answers with code 10094, a full mic queue refresh is
                        // fired without waiting, and the caller gets a DownMicNimException so it
                        // can tell this case apart from an ordinary failure.
                        if (result.getCode() == 10094) {
                            // 重新查询一次麦序
                            queryWholeMicQueueV2(String.valueOf(AvRoomDataManager.get().getRoomId()), false).subscribe();
                            return Single.error(new DownMicNimException(RxHelper.getValidMessage(result)));
                        } else if (result.isSuccess()) {
                            return Single.just("");
                        } else {
                            // Any other non-success code becomes a plain Throwable carrying the
                            // server's message.
                            return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                        }
                    }
                })
                .doOnError(throwable -> {
                    // Every failure is written to the SDK log with the current uid, target uid,
                    // position and kick type, and outRoom is appended only when true.
                    String log = "接口下麦失败, error:" + RxHelper.getValidMessage(throwable) + ", currUid:"
                            + AuthModel.get().getCurrentUid() + ", micUid:" + micUid + ", position:" + position
                            + ", kickMicType:" + kickMicType.getValue();
                    if (outRoom) {
                        log += ", outRoom:true";
                    }
                    AbsNimLog.e(log);
                });
    }

    // =============   下多人麦  =============
    @Override
    public Single<String> outRoomDownRoomMic() {
        // Looks up the current user's seat from the cached queue and asks the server to take them
        // down as part of leaving the room.
        long currentUid = AuthModel.get().getCurrentUid();
        int mPosition = AvRoomDataManager.get().getMicPosition(currentUid);
        return kickDownRoomMicReal(currentUid, mPosition, true, KickMicType.Normal);
    }

    @Override
    public Single<String> downRoomMic() {
        // Same lookup for the current user, but the user stays in the room.
        long currentUid = AuthModel.get().getCurrentUid();
        int mPosition = AvRoomDataManager.get().getMicPosition(currentUid);
        return kickDownRoomMicReal(currentUid, mPosition, false, KickMicType.Normal);
    }

    @Override
    public Single<String> downRoomMic(long userId) {
        // Takes another user down from whatever seat the cached queue shows for them, with the
        // Normal kick type.
        return kickDownRoomMicReal(userId, AvRoomDataManager.get().getMicPosition(userId), false, KickMicType.Normal);
    }

    @Override
    public Single<String> downRoomMic(long userId, KickMicType kickMicType) {
        // Like the overload above, but lets the caller pick the kick type that the server
        // receives.
        return kickDownRoomMicReal(userId, AvRoomDataManager.get().getMicPosition(userId), false, kickMicType);
    }

    @Override
    public Single<String> downRoomMic(int micPosition) {
        // Seat-based variant: the uid is read from the cached queue at that position and converted
        // with NumberUtils.toLong before the request.
        String memberUid = AvRoomDataManager.get().getRoomQueueMemberUidByMicPosition(micPosition);
        return kickDownRoomMicReal(NumberUtils.toLong(memberUid), micPosition, false, KickMicType.Normal);
    }

    // =============   抱多人麦  =============
    @Override
    public Single<String> inviteUpRoomMic(long micUid, int position, boolean reconnect) {
        // If the target is already on a mic they are taken down first, so the call moves them to
        // the new seat. flatMap sends the up-mic request only after that succeeds, and a failed
        // down-mic ends the chain with its error. A target who is not on a mic skips straight to
        // the up-mic request.
        return (AvRoomDataManager.get().isOnMic(micUid)
                // 如果要抱的用户已在麦上，需要先下麦
                ? kickDownRoomMicReal(micUid, AvRoomDataManager.get().getMicPosition(micUid), false, KickMicType.Normal) : Single.just(""))
                .flatMap(result -> {
                    // 下麦成功之后再上麦
                    return mRoomService
                            .apiUpRoomMic(micUid, AvRoomDataManager.get().getRoomUid(), position, reconnect)
                            .compose(RxHelper.handleIgnoreData());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess((aVoid) -> {
                    // After a successful up-mic, the room gift value data is refreshed.
                    GiftValueMrg.get().updateRoomGiftValue(true);
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Up-mic failures, including a failed preliminary down-mic, are logged
                        // with the current uid, target uid and seat.
                        AbsNimLog.e("接口上麦失败, error:" + RxHelper.getValidMessage(throwable)
                                + ", currUid:" + AuthModel.get().getCurrentUid() + ", micUid:" + micUid + ", position:" + position);
                    }
                });
    }


    // =============   抱多人麦： 自己      =============
    @Override
    public Single<String> upRoomMic(int position, boolean reconnect) {
        // Seats the current user; it goes through inviteUpRoomMic, so the user is moved if already
        // seated elsewhere.
        return inviteUpRoomMic(AuthModel.get().getCurrentUid(), position, reconnect);
    }

    @Override
    public void upMicroPhone(int position, String uid, String myData, boolean isFans, RequestCallback2<String> callback) {
        // Default overload that passes isInvite as false.
        upMicroPhone(position, uid, myData, isFans, callback, false);
    }

    @Override
    public void upMicroPhone(int position, String uid, String myData, boolean isFans, RequestCallback2<String> callback, boolean isInvite) {
        // Acts only when the seat exists in the cached queue, has mic info, is empty, and is
        // either unlocked or the uid is the room owner, a room admin or isFans is set. In every
        // other case nothing is sent and the callback is never called, so callers must not wait on
        // it then. The uid only decides permission: the user seated is always the current login.
        // isInvite is passed on as the reconnect flag.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(position);
        if (roomQueueInfo != null) {
            ChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
            RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;
            if (roomMicInfo != null && (!roomMicInfo.isMicLock()
                    || AvRoomDataManager.get().isRoomOwner(uid) || AvRoomDataManager.get().isRoomAdmin(uid) || isFans)) {
                if (chatRoomMember == null) {
                    /**
                     * 在队列中,去抱这个麦
                     */
                    AvRoomModel.get().upRoomMic(position, isInvite)
                            .doOnSuccess((aVoid) -> {
                                if (callback != null) {
                                    callback.onSuccess("");
                                }
                            })
                            .doOnError(throwable -> {
                                if (callback != null) {
                                    // Failures are reported with code 0 and the resolved error
                                    // message.
                                    callback.onFail(0, RxHelper.getValidMessage(throwable));
                                }
                            }).subscribe();
                }
            }
        }
    }

    /**
     * Seats the given uid on an empty seat without the lock or permission checks of upMicroPhone;
     * the request is fire-and-forget and no result reaches the callback.
     */
    public void upAiMicroPhone(int position, String uid, String myData, RequestCallback2<String> callback) {
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(position);
        if (roomQueueInfo != null) {
            ChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
            RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;
            if (roomMicInfo != null && chatRoomMember == null) {
                /**
                 * 在队列中,去抱这个麦
                 */
                AvRoomModel.get().inviteUpRoomMic(NumberUtils.toLong(uid), position, false).subscribe();
            }
        }
    }

    /**
     * Rebuilds the shared seat map from the SDK queue. It fetches the queue, collects the uid of
     * each seated entry, fetches those members for their extensions, then resets the map and fills
     * each seat from its queue JSON. The returned SparseArray is AvRoomDataManager's own map, not
     * a copy.
     */
    public Single<SparseArray<RoomQueueInfo>> queryWholeMicQueue(String roomId, boolean isInvite) {
        LogUtil.print("开始查询麦序信息...");
        Single<List<Entry<String, String>>> mRoomMicQueueInfoSingle = queryRoomMicInfoV2(roomId);
        // For invites the queue read waits one second on the computation scheduler before
        // continuing, so a queue change that was just requested has time to reach the SDK.
        if (isInvite) {
            mRoomMicQueueInfoSingle = mRoomMicQueueInfoSingle
                    .observeOn(Schedulers.computation())
                    .delay(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return mRoomMicQueueInfoSingle
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<List<Entry<String, String>>, SingleSource<SparseArray<RoomQueueInfo>>>() {
                    @Override
                    public SingleSource<SparseArray<RoomQueueInfo>> apply(List<Entry<String, String>> entries) throws Exception {
                        // An empty or null queue means nobody is seated: all seats are reset and
                        // the cleared map is returned without fetching any members.
                        if (ListUtils.isEmpty(entries)) {
                            AvRoomDataManager.get().resetMicMembers();
                            return Single.just(AvRoomDataManager.get().mMicQueueMemberMap);
                        }
                        // Account ids of seated users, used only to fetch their member records for
                        // the extension data.
                        List<String> accounts = new ArrayList<>();
                        for (Entry<String, String> entry : entries) {
                            // Each queue value must be a JSON object. Gson's getAsJsonObject
                            // throws on any other value, which fails the whole query. uid is read
                            // with getAsLong, so it works whether uid was stored as a number or as
                            // a numeric string, as updateQueueEx writes it: "uid":"12345" reads
                            // back as 12345.
                            JsonObject jsonObject = new JsonParser().parse(entry.value).getAsJsonObject();
                            if (jsonObject != null) {
                                if (jsonObject.has("uid")) {
                                    accounts.add(String.valueOf(jsonObject.get("uid").getAsLong()));
                                }
                            }
                        }

                        // The queue entries are wrapped again so zip can pair them with the member
                        // fetch; the result is built only when both succeed.
                        Single<List<Entry<String, String>>> mRoomMicQueueInfoSingle = Single.just(entries);
                        Single<List<ChatRoomMember>> mQueueMemberInfoSingle = IMNetEaseManager.get().fetchRoomMembersByIds(accounts);

                        return Single.zip(mRoomMicQueueInfoSingle, mQueueMemberInfoSingle, new BiFunction<List<Entry<String, String>>, List<ChatRoomMember>, SparseArray<RoomQueueInfo>>() {
                            @Override
                            public SparseArray<RoomQueueInfo> apply(List<Entry<String, String>> entries, List<ChatRoomMember> members) throws Exception {
                                // Index members by account so each seat finds its member's
                                // extension in one map lookup.
                                Map<String, ChatRoomMember> mMap = new HashMap<>();
                                for (ChatRoomMember member : members) {
                                    mMap.put(member.getAccount(), member);
                                }

                                JsonParser parser = new JsonParser();
                                String account = null;

                                // Clearing first means a seat missing from this queue snapshot
                                // ends up empty rather than keeping a stale member.
                                AvRoomDataManager.get().resetMicMembers();
                                for (Entry<String, String> entry : entries) {
                                    // The queue key is the seat position as a decimal string; a
                                    // key with no seat in the map is skipped, and a non-numeric
                                    // key throws and fails the whole query.
                                    RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(Integer.parseInt(entry.key));
                                    if (roomQueueInfo == null) {
                                        continue;
                                    }

                                    // The member shown on the seat is built from the queue JSON
                                    // written by updateQueueEx, while gender and groupType go onto
                                    // the seat record itself.
                                    JsonObject jsonObject = parser.parse(entry.value).getAsJsonObject();
                                    if (jsonObject != null) {
                                        ChatRoomMember member = new ChatRoomMember();
                                        if (jsonObject.has("uid")) {
                                            account = String.valueOf(jsonObject.get("uid").getAsLong());
                                            member.setAccount(account);
                                            accounts.add(account);
                                        }

                                        if (jsonObject.has("nick")) {
                                            member.setNick(jsonObject.get("nick").getAsString());
                                        }

                                        if (jsonObject.has("avatar")) {
                                            member.setAvatar(jsonObject.get("avatar").getAsString());
                                        }

                                        if (jsonObject.has("gender")) {
                                            roomQueueInfo.gender = jsonObject.get("gender").getAsInt();
                                        }

                                        if (jsonObject.has("groupType")) {
                                            roomQueueInfo.groupType = jsonObject.get("groupType").getAsInt();
                                        }
                                        // The extension comes from the fetched member record,
                                        // because the queue JSON does not carry it.
                                        if (!TextUtils.isEmpty(account) && mMap.get(account) != null) {
                                            member.setExtension(mMap.get(account).getExtension());
                                        }
                                        LogUtil.print("麦上成员账号:" + account + ", ext:", member.getExtension());
                                        roomQueueInfo.mChatRoomMember = member;
                                    }
                                    // The filled seat record is stored back under the same key.
                                    AvRoomDataManager.get().addRoomQueueInfo(entry.key, roomQueueInfo);
                                }
                                // Emits the shared map itself, so later changes by
                                // AvRoomDataManager are visible through this reference.
                                return AvRoomDataManager.get().mMicQueueMemberMap;
                            }
                        });
                    }
                });
    }

    /**
     * Same rebuild, then on the main thread it lets IMNetEaseManager handle the current user's RTC
     * state against the new queue and posts ForceUpdateMicQueueEvent so views redraw.
     */
    public Single<SparseArray<RoomQueueInfo>> queryWholeMicQueueV2(String roomId, boolean isInvite) {
        return queryWholeMicQueue(roomId, isInvite)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess((v) -> {
                    IMNetEaseManager.get().handleMyselfRtcStatus();
                    EventBus.getDefault().post(new ForceUpdateMicQueueEvent());
                });
    }

    // =============================  从客户端更新成员麦序ext ====================================

    @Override
    public Single<String> updateMyMicQueue(int micPosition, String roomId, UserInfo userInfo) {
        // Only the logged-in user's own entry may be written; any other uid fails at once without
        // an SDK call.
        if (userInfo.getUid() != AuthModel.get().getCurrentUid()) {
            return Single.error(new Throwable("该方法只能更新自己的麦序，不要更新别人的麦序信息。"));
        }

        // Bridges the callback-based updateQueueEx to a Single; the SDK call is started on the
        // main thread.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                updateQueueEx(micPosition, roomId, new RequestCallback2<String>() {
                    @Override
                    public void onFail(int code, String error) {
                        // The failure code logged here is always -1, the value that updateQueueEx
                        // passes on.
                        Logger.print("更新麦序额外字段失败 code:" + code);
                        emitter.onError(new Throwable("更新麦序额外字段失败 code:" + code));
                    }

                    @Override
                    public void onSuccess(String data) {
                        Logger.print("更新麦序额外字段成功 code:" + userInfo.getNick());
                        emitter.onSuccess("更新成功");
                    }
                }, userInfo);
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新队列扩展数据
     *
     * @param position 麦上位置
     * @param roomUid  房间id
     * @param callBack 结果回调
     * @param cl       用户信息
     */
    protected void updateQueueEx(int position, String roomUid, RequestCallback2<String> callBack, UserInfo cl) {
        // Builds the queue entry JSON with fastjson. uid is stored as a string, which
        // queryWholeMicQueue still reads back as a number. The five keys are the ones the queue
        // rebuild reads, so renaming one here leaves that field empty on every seat.
        JSONObject ext = new JSONObject();
        //开始组装data数据
        ext.put("uid", String.valueOf(cl.getUid()));
        ext.put("nick", cl.getNick());
        ext.put("avatar", cl.getAvatar());
        ext.put("gender", cl.getGender());
        ext.put("groupType", cl.getGroupType());
        // Writes the JSON as the value under the seat position key in the given room's queue; the
        // seat key must be the decimal position that queryWholeMicQueue parses.
        NIMChatRoomSDK.getChatRoomService().updateQueueEx(roomUid, String.valueOf(position), ext.toJSONString(), true)
                .setCallback(new RequestCallback<Void>() {

                    @Override
                    public void onException(Throwable throwable) {
                        if (callBack != null) {
                            // The SDK error is not passed on: exceptions and failure codes both
                            // reach the callback as -1 with a fixed message.
                            callBack.onFail(-1, "更新异常");
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callBack != null) {
                            // The SDK failure code is dropped here too, so callers cannot tell SDK
                            // failure codes apart.
                            callBack.onFail(-1, "更新失败");
                        }
                    }

                    @Override
                    public void onSuccess(Void aVoid) {
                        if (callBack != null) {
                            callBack.onSuccess("更新成功");
                        }
                    }
                });
    }

    /**
     * Retrofit endpoint declarations. FormUrlEncoded methods send Field values in the POST body,
     * and the rest send Query parameters in the URL. Paths that start with a slash are resolved
     * from the base URL's host root, while those without one are resolved relative to the base
     * URL's path.
     */
    public interface Api {
        @FormUrlEncoded
        @POST("charge/activity/visit/log")
        Single<ServiceResult<String>> activityClickLog(@Field("type") String type,
                                                       @Field("actId") String actId);

        @FormUrlEncoded
        @POST("room/addIsomerismPoolForRoom")
        Single<ServiceResult<String>> addIsomerism(@Field("uid") long uid, @Field("roomId") long roomId);

        @POST("room/blindDate/choose/guest")
        Single<ServiceResult<JsonElement>> apiBlindDateChoose(@Query("ticket") String ticket, @Query("uid") long uid,
                                                              @Query("roomUid") long roomUid, @Query("position") int position,
                                                              @Query("choosePosition") int choosePosition,
                                                              @Query("chooseUid") long chooseUid);

        @POST("room/blindDate/delData")
        Single<ServiceResult<JsonElement>> apiBlindDateDelData(@Query("uid") long uid);

        @POST("room/blindDate/down/mic")
        Single<ServiceResult<JsonElement>> apiBlindDateDownmic(@Query("ticket") String ticket, @Query("uid") long uid,
                                                               @Query("roomUid") long roomUid,
                                                               @Query("position") Integer position);

        @POST("room/blindDate/publish")
        Single<ServiceResult<JsonElement>> apiBlindDatePublish(@Query("ticket") String ticket, @Query("uid") long uid,
                                                               @Query("roomUid") long roomUid, @Query("position") int position,
                                                               @Query("choosePosition") int choosePosition,
                                                               @Query("chooseUid") long chooseUid);

        @POST("room/blindDate/updateProcedure")
        Single<ServiceResult<JsonElement>> apiBlindDateUpdateProcedure(@Query("ticket") String ticket, @Query("uid") long uid,
                                                                       @Query("roomUid") long roomUid,
                                                                       @Query("position") int position,
                                                                       @Query("procedure") int procedure);

        @POST("room/blindDate/up/mic")
        Single<ServiceResult<JsonElement>> apiBlindDateUpmic(@Query("ticket") String ticket, @Query("uid") long uid,
                                                             @Query("roomUid") long roomUid, @Query("position") int position);

        /**
         * Form body for down-mic; kickMicType carries the numeric value of KickMicType.
         */
        @FormUrlEncoded
        @POST("/room/mic/downRoomMic")
        Single<ServiceResult<JsonElement>> apiDownRoomMic(@Field("micUid") long micUid,
                                                          @Field("roomUid") long roomUid, @Field("position") int position,
                                                          @Field("outRoom") boolean outRoom,
                                                          @Field("kickMicType") int kickMicType);

        /**
         * Fetches painting info by id, wrapped in ServiceResult.
         */
        @GET("/api/act/drawing/guess/painting/info")
        Single<ServiceResult<PaintingInfo>> apiGetPaintingInfo(@Query("paintingId") String paintingId);

        @GET("/activities/draw/getRoomRunawayTime")
        Single<ServiceResult<TimerBean>> apiGetRoomActTimer(@Query("roomUid") long roomUid);

        @GET("/room/tag/getRoomTag")
        Single<ServiceResult<List<RoomSettingTabInfo>>> apiGetRoomTag(@Query("uid") long uid, @Query("roomType") int roomType);

        @GET("/welcome/room/msg/getOne")
        Single<ServiceResult<RoomWelcomeConfig>> apiGetWelcomeConfig(@Query("toUid") long toUid);

        /**
         * Wrapped Boolean that hasCollection unwraps.
         */
        @GET("/room/hasCollection")
        Single<ServiceResult<Boolean>> apiHasCollection(@Query("roomId") long roomId);

        /**
         * opt is the numeric RoomRoleOpt value and isSet chooses grant or revoke.
         */
        @FormUrlEncoded
        @POST("/room/setMemberRole")
        Single<ServiceResult<JsonElement>> apiSetMemberRole(@Field("roomUid") long roomUid,
                                                            @Field("targetUid") long targetUid, @Field("opt") int opt,
                                                            @Field("isSet") boolean isSet);

        /**
         * reconnect is passed through from upRoomMic and inviteUpRoomMic as given.
         */
        @FormUrlEncoded
        @POST("/room/mic/upRoomMic")
        Single<ServiceResult<JsonElement>> apiUpRoomMic(@Field("micUid") long micUid,
                                                        @Field("roomUid") long roomUid, @Field("position") int position,
                                                        @Field("reconnect") boolean reconnect);

        /**
         * Raw ServiceResult with no payload type, so the caller checks only the code.
         */
        @POST("/room/mic/changeBossMic")
        Single<ServiceResult> changeBossMic(@Query("roomUid") long roomUid, @Query("position") int position);

        @POST("room/setCloseScreen")
        Single<ServiceResult<RoomInfo>> closeScreen(@Query("roomId") long roomId, @Query("uid") long uid,
                                                    @Query("isCloseScreen") boolean isCloseScreen,
                                                    @Query("ticket") String ticket);

        @FormUrlEncoded
        @POST("room/collection")
        Single<ServiceResult<BaseVitalityRespone>> collectRoom(@Field("uid") long uid,
                                                               @Field("roomId") long roomId,
                                                               @Field("operation") boolean operation);

        @FormUrlEncoded
        @POST("charge/activity/list")
        Observable<ServiceResult<ActivityInfo>> getActionDialog(@Field("type") String type,
                                                                @Field("roomId") long roomId);

        @GET("/allrank/room/hourByRoomUid")
        Single<ServiceResult<Integer>> getHourRankNum(@Query("roomUid") long roomUid);

        @GET("/room/chat/party/get")
        Single<ServiceResult<List<SimplePartyRoomInfo>>> getPartyRoomList(@Query("uid") long uid);

        /**
         * Returns RoomResult directly rather than ServiceResult, so callers read its own fields
         * for success.
         */
        @GET("/room/get")
        Single<RoomResult> getRoomInfo(@Query("uid") String uid, @Query("intoUid") long intoUid, @Query("intoType") int intoType);

        @POST("/room/tag/all")
        Single<ServiceResult<List<RoomSettingTabInfo>>> getRoomTagList(@Query("ticket") String ticket);

        @GET("/userroom/get")
        Single<RoomResult> getUserRoom(@Query("uid") String uid);

        @POST("room/inRoomForParent")
        Single<ServiceResult<JsonElement>> inRoomForParent(@Query("uid") long uid);

        /**
         * Form body for opening a room; openRoom above fills title with a default when it is
         * empty.
         */
        @FormUrlEncoded
        @POST("room/open")
        Single<RoomResult> openRoom(@Field("uid") long uid, @Field("ticket") String ticket,
                                    @Field("type") int type, @Field("title") String title,
                                    @Field("roomDesc") String roomDesc, @Field("backPic") String backPic,
                                    @Field("rewardId") String rewardId);

        @FormUrlEncoded
        @POST("userroom/out")
        Observable<ServiceResult<String>> quitUserRoom(@Field("uid") String uid, @Field("ticket") String ticket,
                                                       @Field("roomUid") String roomUid);

        @FormUrlEncoded
        @POST("userroom/outV2")
        Observable<ServiceResult<String>> quitUserRoomV2(@Field("uid") String uid, @Field("roomUid") long roomUid,
                                                         @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("room/close")
        Observable<ServiceResult<String>> quiteRoomForOurService(@Field("uid") String uid,
                                                                 @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("room/removeIsomerismPoolForRoom")
        Single<ServiceResult<String>> removeIsomerism(@Field("uid") long uid, @Field("roomId") long roomId);

        /**
         * targetUid and opType are sent as strings.
         */
        @POST("/room/op")
        Single<ServiceResult<String>> reportRoomOp(@Query("roomUid") long roomUid, @Query("uid") long uid,
                                                   @Query("targetUid") String targetUid, @Query("opType") String opType);

        @GET("/search/room")
        Single<ServiceResult<SearchInfo>> roomSearch(@Query("key") String key);

        /**
         * notifyExt is sent as a query string alongside the numeric opt.
         */
        @POST("super/set/chatroom/role")
        Single<ServiceResult<JsonElement>> setChatRoomRole(@Query("roomUid") long roomUid, @Query("targetUid") long targetUid,
                                                           @Query("opt") int opt, @Query("notifyExt") String notifyExt);

        @FormUrlEncoded
        @POST("room/updateByAdmin")
        Single<ServiceResult<RoomInfo>> updateByAdmin(@Field("roomUid") long roomUid,
                                                      @Field("title") String title, @Field("roomDesc") String roomDesc,
                                                      @Field("roomPwd") String roomPwd, @Field("roomTag") String roomTag,
                                                      @Field("tagId") int tagId, @Field("uid") long uid,
                                                      @Field("ticket") String ticket,
                                                      @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                      @Field("audioQuality") int audioQuality);

        /**
         * Same fields as updateByAdmin except roomUid, which updateByAdmin adds to target another
         * user's room.
         */
        @FormUrlEncoded
        @POST("room/update")
        Single<ServiceResult<RoomInfo>> updateRoomInfo(@Field("title") String title,
                                                       @Field("roomDesc") String roomDesc, @Field("roomPwd") String roomPwd,
                                                       @Field("roomTag") String roomTag, @Field("tagId") int tagId,
                                                       @Field("uid") long uid, @Field("ticket") String ticket,
                                                       @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                       @Field("audioQuality") int audioQuality);

        /**
         * Raw ServiceResult; userRoomInV2 below returns the RoomInfo payload instead.
         */
        @POST("/userroom/in")
        Single<ServiceResult> userRoomIn(@Query("uid") String uid, @Query("ticket") String ticket, @Query("roomUid") String roomUid);

        @FormUrlEncoded
        @POST("userroom/inV2")
        Single<ServiceResult<RoomInfo>> userRoomInV2(@Field("uid") String uid, @Field("ticket") String ticket,
                                                     @Field("roomUid") String roomUid);
    }
}
