/*
 * Sends and tracks game invitations as custom chat-room messages: an invitation card carries
 * status 1, a reply carries status 2 and a cancellation carries status 3, and replies and
 * cancellations point back to the invitation by its message uuid and the inviter's uid. One shared
 * instance holds three countdown timers, and each timer writes its seconds left into its own field
 * for callers to read. resetTime zeroes all three fields and stops the timers. Retrofit calls
 * fetch game and watch URLs, share images and liked games, and cancel invitations. Static helpers
 * store and look up invitation records in the default Realm by uuid.
 */
package com.dratavan.xchat_android_core.im.game;

import android.os.CountDownTimer;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.im.custom.bean.GameRespondAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameUrlInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import com.dratavan.xchat_android_library.utils.AccountUtil;

import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ImGameMode {
    /**
     * Static flag, true by default; nothing in this class reads it.
     */
    public static boolean gameSwitch = true;//游戏开关
    /**
     * Length in seconds of every countdown started here; it is multiplied by 1000 to give the
     * timer's milliseconds.
     */
    public static int gameFrequency = 60;//间隔时间
    /**
     * Seconds an invitation stays open. It is written into each card and used by both isValid and
     * exitCancelGame to compare against the card's start time.
     */
    public static int TIME = 60;
    public boolean inRoom;
    private CountDownTimer timer;
    private CountDownTimer pubtimer;
    private CountDownTimer roomtimer;
    /**
     * Seconds left on timer, pubtimer and roomtimer respectively; each reads 0 when its timer has
     * finished or been reset.
     */
    private int cutTime;
    private int pubHallCutTime;
    private int roomTime;
    private ImGameInfo imGameInfo;

    /**
     * Private constructor, so get() is the only way to obtain the instance.
     */
    private ImGameMode() {
    }

    /**
     * Holder class: the JVM creates the instance when get() first touches this class, and class
     * initialisation makes that creation thread-safe.
     */
    private static class GameModelHelper {
        private static ImGameMode instance = new ImGameMode();
    }

    /**
     * Open means status 1 and less than TIME seconds since startTime. For example, with startTime
     * 10_000 ms and TIME 60, it is true while the clock is below 70_000 ms.
     */
    public boolean isValid(ImGameInfo info) {
        return info.getStatus() == 1 && (info.getStartTime() + TIME * 1000 > System.currentTimeMillis());
    }

    public static ImGameMode get() {
        return GameModelHelper.instance;
    }

    /**
     * Retrofit endpoints; each posts form-encoded fields and returns a ServiceResult wrapped in a
     * Single.
     */
    interface Api {
        //游戏邀请
        @FormUrlEncoded
        @POST("game/v2/gameInvite/cancel")
        Single<ServiceResult<String>> cancelGame(@Field("uid") long uid,
                                                 @Field("msgIds") String msgIds);

        //结算分享
        @FormUrlEncoded
        @POST("picture/getSharePicture")
        Single<ServiceResult<String>> getShareImg(@Field("avatar") String avatar, @Field("erbanNo") long erbanNo,
                                                  @Field("nick") String nick, @Field("gameResult") int gameResult);

        @FormUrlEncoded
        @POST("game/v4/match/gameUserLikes")
        Single<ServiceResult<List<GameInfo>>> gameUserLikeGames(@Field("uid") long uid);

        //查询游戏地址
        @FormUrlEncoded
        @POST("game/v1/gameInfo/getGameUrlV2")
        Single<ServiceResult<GameUrlInfo>> getGameUrl(@Field("uid") long uid,
                                                      @Field("name") String name,
                                                      @Field("receiveUid") long receiveUid,
                                                      @Field("receiveName") String receiveName,
                                                      @Field("gameId") String gameId,
                                                      @Field("channelId") String channelId,
                                                      @Field("messageId") String messageId);

        //游戏观战
        @FormUrlEncoded
        @POST("game/v1/gameInfo/watchGameUrlV2")
        Single<ServiceResult<GameUrlInfo>> getWatchGameUrl(@Field("uid") long currentUid,
                                                           @Field("gameId") String gameId,
                                                           @Field("channelId") String channelId,
                                                           @Field("messageId") String messageId);
    }

    /**
     * Built once per instance, and the one shared instance reuses it for every request.
     */
    private Api api = ServiceFactory.create(Api.class);

    /**
     * Avatar, number and nick come from the cached login user. Only gameResult comes from the
     * caller.
     */
    public Single<String> getShareImg(int gameResult) {
        return api.getShareImg(UserModel.get().getCacheLoginUserInfo().getAvatar(),
                UserModel.get().getCacheLoginUserInfo().getErbanNo(),
                UserModel.get().getCacheLoginUserInfo().getNick(),
                gameResult)
                .compose(RxHelper.<String>singleMainResult(true));
    }

    /**
     * Sends the current uid with msgIds exactly as the caller passes it.
     */
    public Single<String> cancelGame(String msgIds) {
        return api.cancelGame(AuthModel.get().getCurrentUid(), msgIds)
                .compose(RxHelper.<String>singleMainResult());
    }

    //游戏邀请（公屏邀请）发送邀请名片
    public void sendRoomSponsorGameMsg(GameInfo gameInfo) {
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        // Outside a room nothing is sent and no countdown starts.
        if (room == null) return;
        // Type pair of the invitation card. exitCancelGame rebuilds the card with the same pair.
        ImGameAttachment attachment = new ImGameAttachment(35, 351);
        // A start time of now plus status 1 keeps the card valid under isValid for TIME seconds.
        ImGameInfo imGameInfo = new ImGameInfo()
                .setStartTime(System.currentTimeMillis())
                .setGameInfo(gameInfo)
                .setTime(TIME)
                .setNick(UserModel.get().getCacheLoginUserInfo().getNick())
                .setStatus(1);
        attachment.setImGameInfo(imGameInfo);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage("" + room.getRoomId(), attachment);
        IMNetEaseManager.get().sendChatRoomMessage(message
                , new RequestCallback2<ChatRoomMessage>() {
                    @Override
                    public void onSuccess(ChatRoomMessage param) {
                        // The sent message is added to the local list, and the room countdown
                        // starts only after the send succeeds. A failed send is logged and starts
                        // no timer.
                        IMNetEaseManager.get().addMessagesImmediately(param);
                        startRoomCountTime();
                    }

                    @Override
                    public void onFail(int code, String error) {
                        AbsNimLog.e(code + "sendCancelPrepare" + error);
                    }
                });
    }

    //游戏邀请（公屏邀请）回应邀请名片
    public void sendRoomGameReponseMsg(String gameUrl, IMMessage message, RequestCallback2<ChatRoomMessage> callback) {
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        if (room == null) return;
        // The reply uses its own type pair and status 2, and it carries the caller's game URL. The
        // caller's callback receives the result, and no timer changes here.
        GameRespondAttachment attachment = new GameRespondAttachment(37, 371);
        ImGameInfo imGameInfo = new ImGameInfo()
                .setUuId(message.getUuid())
                .setGameUrl(gameUrl)
                .setNick(UserModel.get().getCacheLoginUserInfo().getNick())
                .setStartUid(AccountUtil.toLong(message.getFromAccount()))
                .setStatus(2);
        attachment.setImGameInfo(imGameInfo);
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage("" + room.getRoomId(), attachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage
                , callback);
    }

    //游戏邀请（公屏邀请）发送取消邀请名片
    public void sendRoomGameCancelMsg(IMMessage message) {
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        if (room == null) return;
        // The cancel card uses status 3 and references the invitation by uuid and inviter uid.
        GameRespondAttachment attachment = new GameRespondAttachment(37, 372);
        ImGameInfo imGameInfo = new ImGameInfo()
                .setUuId(message.getUuid())
                .setStartUid(AccountUtil.toLong(message.getFromAccount()))
                .setNick(UserModel.get().getCacheLoginUserInfo().getNick())
                .setStatus(3);
        attachment.setImGameInfo(imGameInfo);
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage("" + room.getRoomId(), attachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage
                , new RequestCallback2<ChatRoomMessage>() {
                    @Override
                    public void onSuccess(ChatRoomMessage param) {
                        // A successful cancel zeroes and stops all three countdowns. A failed
                        // cancel changes nothing.
                        resetTime();
                    }

                    @Override
                    public void onFail(int code, String error) {

                    }
                });
    }

    //退出取消游戏
    public boolean exitCancelGame(boolean sendCancel) {
        // Scans at most the newest 100 chat-room messages, newest first. With 250 messages it
        // checks indices 249 down to 150, and with 40 it checks 39 down to 0. An empty list skips
        // the loop and returns false.
        int count = AvRoomDataManager.get().getChatRoomMessages().size();
        int end = count > 100 ? count - 100 : 0;
        for (int i = count - 1; i >= end; i--) {
            IMMessage message = AvRoomDataManager.get().getChatRoomMessages().get(i);
            if (message.getAttachment() instanceof ImGameAttachment) {
                ImGameInfo imGameInfo = ((ImGameAttachment) message.getAttachment()).getImGameInfo();
                // Matches an invitation card sent by the current user that is still open, using
                // the same test as isValid plus the sender check.
                if (imGameInfo.getStartTime() + TIME * 1000 > System.currentTimeMillis()
                        && message.getFromAccount().equals("" + AuthModel.get().getCurrentUid())
                        && imGameInfo.getStatus() == 1) {
                    ImGameAttachment attachment = new ImGameAttachment(35, 351);
                    // With sendCancel, the stored card's status is changed to 3 in place and
                    // re-wrapped before the cancel is sent. Without it, the method only reports
                    // that an open invitation exists. Either way, only the newest match is
                    // handled.
                    if (sendCancel) {
                        imGameInfo.setStatus(3);
                        attachment.setImGameInfo(imGameInfo);
                        message.setAttachment(attachment);
                        sendRoomGameCancelMsg(message);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    //向对方发送带游戏类型的自定义通知
    public void sendNotify(String uid, int gameType) {
        // One-to-one custom notification whose content is JSON such as {"gameType":2}. Nothing
        // here observes the send result.
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(uid);
        notification.setSessionType(SessionTypeEnum.P2P);
        JSONObject object = new JSONObject();
        object.put("gameType", gameType);
        notification.setContent(object.toString());
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    //用户喜欢的游戏
    public Single<List<GameInfo>> getUserLikeGames(long uid) {
        // Same wrapping as the other calls, but without a type witness.
        return api.gameUserLikeGames(uid)
                .compose(RxHelper.singleMainResult());
    }

    //保存游戏邀请信息到本地数据库
    public static void addToMsgList(ImGameInfo imGameInfo) {
        // Writes a copy of the record inside a transaction.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.copyToRealm(imGameInfo);
            realm.commitTransaction();
        } finally {
            // This is reached still in a transaction only when copy or commit threw. The
            // transaction is rolled back, the Realm is closed, and the exception then propagates.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }

    /**
     * Returns a detached copy of the first record whose uuId matches, so it stays usable after the
     * Realm closes. It returns null when nothing matches or when any exception is thrown.
     */
    public static ImGameInfo queryGameMsgInfo(String uuid) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            RealmQuery<ImGameInfo> realmQuery = realm.where(ImGameInfo.class);
            realmQuery.equalTo("uuId", uuid);
            ImGameInfo info = realmQuery.findFirst();
            return info == null ? null : realm.copyFromRealm(info);
        } catch (Exception e) {
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return null;
    }

    /**
     * The fields are zeroed directly, so getters read 0 at once after cancel stops further ticks.
     */
    public void resetTime() {
        cutTime = 0;
        pubHallCutTime = 0;
        roomTime = 0;
        if (pubtimer != null) {
            pubtimer.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (roomtimer != null) {
            roomtimer.cancel();
        }
    }

    public int getCutTime() {
        return cutTime;
    }

    public int getRoomTime() {
        return roomTime;
    }

    /**
     * Each tick stores the remaining milliseconds divided by 1000 with truncation. For example,
     * 59_400 ms left reads as 59, and onFinish sets 0. The new timer replaces the field's
     * reference.
     */
    public void startRoomCountTime() {
        roomtimer = new CountDownTimer(gameFrequency * 1000, 1000) {
            @Override
            public void onTick(long l) {
                roomTime = (int) (l / 1000);
            }

            @Override
            public void onFinish() {
                roomTime = 0;
            }
        }.start();
    }

    /**
     * Same countdown pattern, feeding cutTime, which getCutTime reads.
     */
    public void startCountTime() {
        timer = new CountDownTimer(gameFrequency * 1000, 1000) {
            @Override
            public void onTick(long l) {
                cutTime = (int) (l / 1000);
            }

            @Override
            public void onFinish() {
                cutTime = 0;
            }
        }.start();
    }

    /**
     * Same countdown pattern, feeding pubHallCutTime, which getPubHallCutTime reads.
     */
    public void startPubCountTime() {
        pubtimer = new CountDownTimer(gameFrequency * 1000, 1000) {
            @Override
            public void onTick(long l) {
                pubHallCutTime = (int) (l / 1000);
            }

            @Override
            public void onFinish() {
                pubHallCutTime = 0;
            }
        }.start();
    }

    //获取邀请对战url地址（点对点）
    public Single<GameUrlInfo> getGameUrl(long uid, String gameName, long receiveUid, String receiveName, String gameId, String channelId, String messageId) {
        // Passes every argument through unchanged and uses the result wrapper that shows no toast.
        return api.getGameUrl(uid, gameName, receiveUid, receiveName, gameId, channelId, messageId)
                .compose(RxHelper.<GameUrlInfo>singleMainResultNoToast());
    }

    // 游戏的观战地址
    public Single<GameUrlInfo> getWatchGameUrl(String gameId, String channelId, String messageId) {
        // The current user's uid is filled in. The caller supplies only the game, channel and
        // message ids.
        return api.getWatchGameUrl(AuthModel.get().getCurrentUid(), gameId, channelId, messageId)
                .compose(RxHelper.<GameUrlInfo>singleMainResult(true));
    }

    public ImGameInfo getImGameInfo() {
        return imGameInfo;
    }

    /**
     * Plain holder for an invitation set by callers; this class only stores and returns it.
     */
    public void setImGameInfo(ImGameInfo imGameInfo) {
        this.imGameInfo = imGameInfo;
    }

    public int getPubHallCutTime() {
        return pubHallCutTime;
    }
}
