/*
 * Wraps the room's microphone-seat endpoints and the chat-room SDK behind RxJava Singles and
 * callbacks. Seat mute and lock requests go to the server through a Retrofit proxy. When the
 * current user is a super admin, a successful mute or lock also broadcasts a chat-room message and
 * hands the sent message to KickModel. Member loading fetches a page of normal members through the
 * SDK and writes it into the shared AvRoomDataManager state (fixed member list, creator, managers)
 * before calling back. The remaining methods pass through to an endpoint and apply one of the
 * RxHelper transformers.
 */
package com.dratavan.xchat_android_core.room.model;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.kick.KickModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.RoomConfig;
import com.dratavan.xchat_android_core.room.bean.RoomPKResult;
import com.dratavan.xchat_android_core.room.model.inteface.IHomePartyModel;
import com.dratavan.xchat_android_core.room_party_game.bean.RoomPartyGameState;
import com.dratavan.xchat_android_core.super_admin.util.SaAttachmentFactory;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import com.dratavan.xchat_android_library.utils.log.FixedTagLog;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class HomePartyModel extends RoomBaseModel implements IHomePartyModel {
    /**
     * Retrofit proxy created once in the constructor and shared by every request method.
     */
    private final HomePartyService mHomePartyService;

    public HomePartyModel() {
        mHomePartyService = ServiceFactory.create(HomePartyService.class);
    }

    /**
     * Form-encoded endpoints send their arguments as body fields, and the others send query
     * parameters. The two invitemic methods post to the same path with different parameter types
     * and field order.
     */
    private interface HomePartyService {
        /**
         * 上麦
         *
         * @param position 要上麦的麦位
         * @param micUId   上麦的用户id
         * @param roomUid  上麦的房间id
         * @param ticket   授权信息
         * @return
         */
        @FormUrlEncoded
        @POST("room/mic/upmic")
        Observable<ServiceResult<String>> upMicroPhone(@Field("position") int position, @Field("micUid") String micUId,
                                                       @Field("roomId") String roomUid, @Field("ticket") String ticket);

        /**
         * 下麦
         *
         * @param position 要下麦的麦位
         * @param micUId   下麦用户的id
         * @param roomUid  下麦的房间id
         * @param ticket   授权
         * @return
         */
        @FormUrlEncoded
        @POST("room/mic/downmic")
        Observable<ServiceResult<String>> downMicroPhone(@Field("position") int position, @Field("micUid") String micUId,
                                                         @Field("roomId") String roomUid, @Field("ticket") String ticket);

        /**
         * 邀请上麦
         *
         * @param micUid   要邀请上麦用户的id
         * @param roomId   邀请上麦的房间id
         * @param position 要邀请上麦的麦位
         * @param ticket   授权信息
         * @param roomUid  房主id
         * @return
         */
        @FormUrlEncoded
        @POST("room/mic/invitemic")
        Observable<ServiceResult<String>> inviteMicroPhone(@Field("micUid") long micUid, @Field("roomId") long roomId,
                                                           @Field("position") int position, @Field("ticket") String ticket,
                                                           @Field("roomUid") long roomUid);

        /**
         * 邀请上麦
         *
         * @param position 要邀请上麦的麦位
         * @param micUid   要邀请上麦用户的id
         * @param roomId   邀请上麦的房间id
         * @param roomUid  房主id
         * @param ticket   授权信息
         * @return
         */
        @FormUrlEncoded
        @POST("room/mic/invitemic")
        Observable<ServiceResult<String>> inviteMictoPhone(@Field("position") int position, @Field("micUid") String micUid,
                                                           @Field("roomId") String roomId, @Field("roomUid") String roomUid,
                                                           @Field("ticket") String ticket);

        /**
         * 踢用户下麦
         *
         * @param position 被踢下麦的麦位
         * @param micUid   被踢下麦用户的id
         * @param roomId   被踢下麦的房间id
         * @param roomUid  房主id
         * @param ticket   授权信息
         * @return
         */
        @FormUrlEncoded
        @POST("room/mic/kickmic")
        Observable<ServiceResult<String>> kickMicroPhone(@Field("position") int position, @Field("micUid") long micUid,
                                                         @Field("roomId") long roomId, @Field("roomUid") long roomUid,
                                                         @Field("ticket") String ticket);

        /**
         * 锁定麦位
         *
         * @param position 锁定的麦位
         * @param flag     锁定的状态
         * @param roomUid  房主id
         * @param ticket   授权
         * @param loginUid 当前用户id
         * @return
         */
        @FormUrlEncoded
        @POST("room/mic/lockpos")
        Single<ServiceResult<String>> lockMicroPhone(@Field("position") int position, @Field("state") String flag,
                                                     @Field("roomUid") String roomUid, @Field("ticket") String ticket, @Field("uid") long loginUid);

        /**
         * 锁麦
         *
         * @param position 锁麦的位置
         * @param flag     锁麦的状态
         * @param roomUid  房主的id
         * @param ticket   票据
         * @param uid      当前用户id
         */
        @FormUrlEncoded
        @POST("room/mic/lockmic")
        Single<ServiceResult<String>> openMicroPhone(@Field("position") int position, @Field("state") int flag,
                                                     @Field("roomUid") long roomUid, @Field("ticket") String ticket, @Field("uid") long uid);

        /**
         * 开启或关闭房间PK
         *
         * @param roomUid 房间uid
         * @param flag    是否开启
         */
        @POST("/room/openRoomPk")
        Single<ServiceResult> openRoomPk(@Query("roomUid") long roomUid, @Query("openRoomPk") boolean flag);

        @GET("/api/act/game/party/info")
        Single<ServiceResult<RoomPartyGameState>> getRoomPartyGameState(@Query("gameId") long gameId, @Query("roomUid") String roomId);

        @GET("/room/config")
        Single<ServiceResult<RoomConfig>> apiQuestRoomConfig(@Query("roomUid") long uid);

        /**
         * 语聊派对结束
         */
        @POST("/api/act/game/party/cancel")
        Single<ServiceResult<JsonElement>> roomPartyGameOver(@Query("gameId") String gameId, @Query("roomUid") String roomId);

        /**
         * 房间PK
         */
        @POST("/room/getRoomPkInfo")
        Single<ServiceResult<RoomPKResult>> getRoomPkInfo(@Query("roomUid") long uid);

    }

    /**
     * Sends state 0 with the logged-in user's ticket. There is no noble check, and the super-admin
     * broadcast in openOrCloseMicroPhone fires only for state 1, so opening never sends a
     * chat-room message.
     */
    @Override
    public Single<String> openMicroPhone(int position, long roomUid) {
        return openOrCloseMicroPhone(position, 0, roomUid, AuthModel.get().getTicket());
    }

    /**
     * Looks up the seat's queue entry by position in the shared mic map. A non-super-admin may not
     * mute a seat whose member has a noble level that NobleUtil refuses to let be kicked. In that
     * case a toast is shown and an error Single is returned without any request. An empty seat
     * (null entry) or an empty level goes straight to the request with state 1.
     */
    @Override
    public Single<String> closeMicroPhone(int position, long roomUid) {
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(position);
        if (!SuperAdminUtil.isSuperAdmin() && roomQueueInfo != null) {
            // A non-empty level is parsed as a decimal integer twice below, once for the
            // permission check and once for the noble name.
            String level = (String) NobleUtil.getResource("level", roomQueueInfo.mChatRoomMember);
            if (!TextUtils.isEmpty(level)
                    && !NobleUtil.canKickMicroOrNot(Integer.valueOf(level))) {
                // The same text serves as the toast and as the error message, so subscribers see
                // what the user saw.
                String toastInfo = "不能禁麦" + NobleUtil.getNobleName(Integer.valueOf(level)) + "陛下哦";
                ToastUtils.show(toastInfo);
                return Single.error(new Throwable(toastInfo));
            }
        }
        return openOrCloseMicroPhone(position, 1, roomUid, AuthModel.get().getTicket());
    }

    /**
     * The state is sent as an int, with 1 meaning mute per the comment below. The uid comes from
     * AuthModel rather than a parameter. handleCommon is given a supplier of an empty string. The
     * broadcast runs in doOnSuccess, so it happens only after the server call succeeds.
     */
    @Override
    public Single<String> openOrCloseMicroPhone(int position, int state, long roomUid, String ticket) {
        return mHomePartyService.openMicroPhone(position, state, roomUid, ticket, AuthModel.get().getCurrentUid()).compose(RxHelper.handleCommon(() -> ""))
                .doOnSuccess(stringServiceResult -> {
                    // Requires both a mute (state 1) and a super-admin caller. For example, a
                    // super admin calling closeMicroPhone(3, …) sends type 1 for seat 3, while
                    // openMicroPhone sends nothing.
                    if (state == 1 && SuperAdminUtil.isSuperAdmin()) {
                        // 1: 禁麦类型
                        IMNetEaseManager.get().sendChatRoomMessage(SaAttachmentFactory.createMuteOrLockChatRoomMessage(position, 1), false).doOnSuccess(chatRoomMessage -> {
                            // Runs only when the chat-room message was sent successfully.
                            KickModel.get().onSendRoomMessageSuccess(chatRoomMessage);
                        }).subscribe();
                    }
                });
    }

    /**
     * Locks by sending the state as the string "1" to lockpos. This differs from the int state
     * used by lockmic in openOrCloseMicroPhone.
     */
    @Override
    public Single<String> lockMicroPhone(int position, String roomUid, String ticket) {
        return mHomePartyService.lockMicroPhone(position, "1", roomUid, ticket, AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleCommon(() -> "")).doOnSuccess(stringServiceResult -> {
                    // Unlike closeMicroPhone, locking has no noble-level check. Only the broadcast
                    // depends on the super-admin role.
                    if (SuperAdminUtil.isSuperAdmin()) {
                        // 2: 锁麦位类型
                        IMNetEaseManager.get().sendChatRoomMessage(SaAttachmentFactory.createMuteOrLockChatRoomMessage(position, 2), false).doOnSuccess(chatRoomMessage -> {
                            KickModel.get().onSendRoomMessageSuccess(chatRoomMessage);
                        }).subscribe();
                    }
                });
    }

    /**
     * Sends "0" to the same lockpos endpoint. Unlocking never broadcasts, whatever the caller's
     * role.
     */
    @Override
    public Single<String> unLockMicroPhone(int position, String roomUid, String ticket) {
        return mHomePartyService.lockMicroPhone(position, "0", roomUid, ticket, AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleCommon(() -> ""));
    }

    /**
     * Returns the raw ServiceResult through handleSchAndExce instead of unwrapping its data as the
     * handleCommon methods do.
     */
    @Override
    public Single<ServiceResult> openRoomPk(long roomUid, boolean flag) {
        return mHomePartyService.openRoomPk(roomUid, flag).compose(RxHelper.handleSchAndExce());
    }

    /**
     * 更新麦上顺序
     */
    @Override
    public void updateMicQueue(final String roomId, final String key, final String value) {
        NIMChatRoomSDK.getChatRoomService().updateQueue(roomId, key, value)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        if (code == 200) {
                            FixedTagLog.info("%1$s房间更新麦序%2$s成功", roomId, key);
                        } else {
                            FixedTagLog.info("%1$s房间更新麦序%2$s失败 code=%3$s error=%4$s", roomId, key, code, exception);
                        }
                    }
                });
    }

    @Override
    public void loadNormalMembers(String roomId, long anchor, int limit, RequestCallback2<List<ChatRoomMember>> callback) {
        NIMChatRoomSDK.getChatRoomService()
                .fetchRoomMembers(roomId, MemberQueryType.NORMAL, anchor, limit)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        // A failed fetch goes to onFail and keeps the cached members. A null or
                        // empty page clears them; onSuccess is called only for a non-empty page.
                        if (code != 200) {
                            if (callback != null) {
                                // A null exception becomes an empty message so onFail always
                                // receives a string.
                                callback.onFail(code, exception == null ? "" : exception.getMessage());
                            }
                        } else if (CollectionUtils.isEmpty(result)) {
                            // With an empty page neither onFail nor onSuccess runs, so a caller
                            // gets no callback at all.
                            AvRoomDataManager.get().clearMembers();
                        } else {
                            // Appends the whole page, including any null entries skipped by the
                            // loop below. Repeated calls add to the list rather than replacing it.
                            AvRoomDataManager.get().mRoomFixedMemberList.addAll(result);
                            for (final ChatRoomMember member : result) {
                                if (member == null) {
                                    continue;
                                }

                                MemberType type = member.getMemberType();
                                // Only CREATOR and ADMIN entries are recorded separately. Every
                                // other member type is kept only in the fixed list.
                                switch (type) {
                                    case CREATOR:
                                        // A single reference, so if several creators appear across
                                        // pages, the last one seen wins.
                                        AvRoomDataManager.get().mRoomCreateMember = member;
                                        break;
                                    case ADMIN:
                                        // Managers go through addManagerMember rather than a
                                        // direct field write like the creator.
                                        AvRoomDataManager.get().addManagerMember(member);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (callback != null) {
                                // Receives the same page object that was appended to the shared
                                // list.
                                callback.onSuccess(result);
                            }
                        }
                    }
                });
    }

    @Override
    public Single<RoomPKResult> getRoomPkInfo(long roomUid) {
        // Unwraps the PK result through handleCommon with no default supplier, unlike the mic
        // methods.
        return mHomePartyService.getRoomPkInfo(roomUid).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<RoomPartyGameState> getRoomPartyGameState(long gameId, String roomUid) {
        // Passes the game id as a number and the room id string as the roomUid query.
        return mHomePartyService.getRoomPartyGameState(gameId, roomUid).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<RoomConfig> questRoomConfig(long uid) {
        // Fetches the room config for the given uid and unwraps it with handleCommon.
        return mHomePartyService.apiQuestRoomConfig(uid).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<String> roomPartyGameOver(String gameId, String roomId) {
        // handleIgnoreData drops the JsonElement payload, so callers only learn whether the cancel
        // succeeded.
        return mHomePartyService.roomPartyGameOver(gameId, roomId).compose(RxHelper.handleIgnoreData());
    }
}
