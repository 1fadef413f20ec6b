/*
 * Drives room games through a lazily created singleton. Server calls come from a Retrofit Api as
 * RxJava Singles, composed through RxHelper transformers that unwrap each ServiceResult into its
 * payload. Chat-room signals are built as GameAttachment custom messages and sent through
 * IMNetEaseManager; their success callbacks echo the message locally and post GameEvent objects on
 * the EventBus. Room state such as the current room, mic queue and game-mode flag is read from
 * AvRoomDataManager. Two things live here: the filtered list from getGameList, which
 * getGameInfoById searches first and clear drops, and the selected game from setGameInfo, which
 * getGameId, getGameName and prepareGame read.
 */
package com.dratavan.xchat_android_core.room.game;

import android.text.TextUtils;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.im.custom.bean.GameAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.bus.EventBus;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class GameModel extends BaseModel {

    /**
     * Built once when the singleton is created and shared by every request method below, so all
     * calls go through the same Api instance.
     */
    private Api api = ServiceFactory.create(Api.class);
    /**
     * Game list last returned by getGameList after platform filtering; null until that call first
     * succeeds and again after clear. Each getGameList success replaces it, whatever type was
     * requested.
     */
    private List<GameInfo> gameInfos;
    /**
     * Game chosen through setGameInfo; while it is null getGameId and getGameName return an empty
     * string, which also makes prepareGame false.
     */
    private GameInfo gameInfo;
    //游戏状态，no status、selecting、preparing 、prepared、playing
    public static final int NO_STATUS = 1;        //无状态
    /**
     * These numbers are the status values sent by updateGameStatus, matching the 1 to 5 list
     * documented on the Api method.
     */
    public static final int SELECTING = 2;        //选择游戏中
    public static final int PREPARING = 3;        //准备中
    public static final int PREPARED = 4;         //准备完毕
    public static final int PLAYING = 5;         //游戏中

    public static boolean RANK_SWITCH = true;         //控制排行榜显示

    /**
     * Returns the one shared instance; the JVM initializes the holder class only on the first call
     * here, which gives lazy, thread-safe creation without locking.
     */
    public static GameModel get() {
        return GameModelHelper.instance;
    }

    private static class GameModelHelper {
        private static GameModel instance = new GameModel();
    }

    /**
     * Private so that get() is the only way to obtain the model.
     */
    private GameModel() {
    }

    /**
     * Drops only the cached game list; the selected gameInfo survives, and the next
     * getGameInfoById goes to the network.
     */
    public void clear() {
        gameInfos = null;
    }

    public Api getApi() {
        return api;
    }

    /**
     * Same request as the five-argument overload with isNeedIntercept fixed to true.
     */
    public Single<String> updateGameStatus(
            long roomUid, int gameStatus, String gameId, String selectGameName) {
        return updateGameStatus(roomUid, gameStatus, gameId, selectGameName, true);
    }

    /**
     * The two RxHelper transformers turn the wrapped ServiceResult into the bare banner list, as
     * the return type shows; type goes out as the bannerType query parameter.
     */
    public Single<List<BannerInfo>> getBanner(int type) {
        return api.getGameBanner(type)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }


    /**
     * 更新游戏状态
     *
     * @param roomUid        房间uid
     * @param gameStatus     状态值
     * @param gameId         当前游戏id
     * @param selectGameName 当前游戏名称
     */
    public Single<String> updateGameStatus(
            long roomUid, int gameStatus,
            String gameId, String selectGameName, boolean isNeedIntercept) {
        // The current user's uid is always sent as startUid, the same field prepareGame later
        // compares with the current uid on the room's game record.
        return api.updateGameStatus(roomUid, gameStatus, gameId, selectGameName, AuthModel.get().getCurrentUid())
                .compose(RxHelper.singleMainResult(isNeedIntercept));
    }

    /**
     * 保存用户pk结果
     *
     * @param gameResult
     * @param only
     */
    public Single<String> saveGameResult(String gameResult, String only) {
        // Arguments are reordered for the Api: only is posted as messageId and gameResult as
        // gameResult; handleStringData reduces the response to its string payload.
        return api.saveGameResult(only, gameResult).compose(RxHelper.handleStringData());
    }

    /**
     * 向计分板中添加池水
     *
     * @param gameId 游戏id
     * @return 是否更改成功
     */
    public Single<String> addPool(String gameId) {
        // Room owner uid and room id come from the current room in AvRoomDataManager. doOnError
        // shows the error message as a toast and then lets the same error reach the subscriber, so
        // callers still see the failure.
        return api.addPoolForRoom(AvRoomDataManager.get().getRoomUid(), AvRoomDataManager.get().getRoomId(), gameId)
                .compose(RxHelper.handleSchAndExce())
                .compose(RxHelper.handleStringData())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.show(throwable.getMessage());
                    }
                });
    }

    /**
     * 向计分板中发送删除池水
     *
     * @param gameId 游戏id
     * @return 是否更改成功
     */
    public Single<String> removePool(String gameId) {
        // Same request shape as addPool but without the toast, so a failure is reported only to
        // the subscriber.
        return api.removePoolForRoom(AvRoomDataManager.get().getRoomUid(), AvRoomDataManager.get().getRoomId(), gameId)
                .compose(RxHelper.handleSchAndExce())
                .compose(RxHelper.handleStringData());
    }

    /**
     * @param roomUid 房主uid
     * @return 是否更改成功
     */
    public Single<String> changeGameModel(long roomUid, boolean gameModel) {
        // The boolean is posted as the gameStatus form field; errors are toasted and still passed
        // on, as in addPool.
        return api.changeGameModel(roomUid, gameModel)
                .compose(RxHelper.handleSchAndExce())
                .compose(RxHelper.handleStringData())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.show(throwable.getMessage());
                    }
                });
    }

    /**
     * Empty string instead of null when nothing is selected, which prepareGame relies on through
     * TextUtils.isEmpty.
     */
    public String getGameId() {
        if (gameInfo == null) {
            return "";
        }
        return gameInfo.getGameId();
    }

    public String getGameName() {
        if (gameInfo == null) {
            return "";
        }
        return gameInfo.getGameName();
    }

    /**
     * Passing null clears the selection.
     */
    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    /**
     * 是否准备游戏
     */
    public boolean prepareGame() {
        // True only when all four hold: isCpRoom is true, the room's game is open, a game with a
        // non-empty id is selected here, and the room's game record exists with startUid equal to
        // the current user. The && chain stops at the first false, so the room-game lookups run
        // only after the first three checks pass.
        return AvRoomDataManager.get().isCpRoom()
                && AvRoomDataManager.get().isOpenGame()
                && !TextUtils.isEmpty(GameModel.get().getGameId())
                //游戏开始方为当前用户
                && (AvRoomDataManager.get().mCurrentRoomInfo.getRoomGame() != null
                && AvRoomDataManager.get().mCurrentRoomInfo.getRoomGame().realmGet$startUid() == AuthModel.get().getCurrentUid());
    }

    /**
     * Asks AvRoomDataManager for a free mic position and returns true only when that position is 0
     * or below, the queue entry there is not mic-locked, and the room has neither a limit type nor
     * a password. For example a free position of 0 with an unlocked mic, no limit type and no
     * password gives true, while 1 gives false at once. Any exception, such as one from a null
     * queue entry, is caught and the method falls through to false.
     */
    public boolean cannAddPool() {
        int freePosition = AvRoomDataManager.get().findFreePosition();
        try {
            return freePosition <= 0
                    && !AvRoomDataManager.get().mMicQueueMemberMap.get(freePosition).mRoomMicInfo.isMicLock()
                    && TextUtils.isEmpty(AvRoomDataManager.get().mCurrentRoomInfo.getLimitType())
                    && TextUtils.isEmpty(AvRoomDataManager.get().mCurrentRoomInfo.getRoomPwd());
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 是否需要去除池水
     */
    public boolean needRemovePool() {
        // True for the room owner of an isCpRoom room with the gameModel flag set, once
        // findFreePosition reports a position above 0; this is the opposite position test to
        // cannAddPool.
        return AvRoomDataManager.get().isCpRoom()
                && AvRoomDataManager.get().isRoomOwner()
                && AvRoomDataManager.get().gameModel
                && AvRoomDataManager.get().findFreePosition() > 0;
    }

    /**
     * 选择游戏
     */
    public void selectGameEnd(GameInfo gameInfo) {
        // Announces the chosen game to the room with the sender's cached nick. Only after the send
        // succeeds is the message shown locally and a GameEvent of type 7 posted with the game; on
        // failure nothing happens, so listeners never see a selection that did not reach the chat
        // room.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || gameInfo == null) {
            return;
        }
        // The two numbers are the attachment's type pair; every send method here uses 33 with its
        // own second value (331, 333, 335, 336, 337 or 338).
        GameAttachment gameAttachment = new GameAttachment(33, 331);
        gameAttachment.setGameInfo(new GameAttachInfo().setGameInfo(gameInfo).setNick(UserModel.get().getCacheLoginUserInfo().getNick()));
        // The numeric room id is turned into the string session id the chat-room builder takes.
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", gameAttachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, new RequestCallback2<ChatRoomMessage>() {

            @Override
            public void onSuccess(ChatRoomMessage param) {
                IMNetEaseManager.get().addMessagesImmediately(param);
                EventBus.get().post(new GameEvent().setType(7).setGameInfo(gameInfo));

            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    /**
     * 发起准备开始游戏
     *
     * @param gameInfo
     */
    public void sendGameStartMsg(GameInfo gameInfo) {
        // Like selectGameEnd but with second type 333; success uses addMessages instead of
        // addMessagesImmediately and posts a GameEvent of type 5, and a failure is logged with its
        // code and error.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || gameInfo == null) {
            return;
        }
        GameAttachment gameAttachment = new GameAttachment(33, 333);
        gameAttachment.setGameInfo(new GameAttachInfo().setGameInfo(gameInfo).setNick(UserModel.get().getCacheLoginUserInfo().getNick()));
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", gameAttachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, new RequestCallback2<ChatRoomMessage>() {

            @Override
            public void onSuccess(ChatRoomMessage param) {
                IMNetEaseManager.get().addMessages(param);
                EventBus.get().post(new GameEvent().setType(5).setGameInfo(gameInfo));
            }

            @Override
            public void onFail(int code, String error) {
                AbsNimLog.e(code + "==" + error);
            }
        });
    }

    /**
     * 游戏开启
     */
    public void sendOpenGame() {
        // Sends an attachment with an empty GameAttachInfo and only echoes it locally on success;
        // no GameEvent is posted.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        GameAttachment gameAttachment = new GameAttachment(33, 336);
        gameAttachment.setGameInfo(new GameAttachInfo());
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", gameAttachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, new RequestCallback2<ChatRoomMessage>() {

            @Override
            public void onSuccess(ChatRoomMessage param) {
                IMNetEaseManager.get().addMessagesImmediately(param);
            }

            @Override
            public void onFail(int code, String error) {
                AbsNimLog.e(code + "sendCancelPrepare" + error);
            }
        });
    }


    /**
     * 游戏关闭
     */
    public void sendCloseGame() {
        // Mirror of sendOpenGame with second type 337.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        GameAttachment gameAttachment = new GameAttachment(33, 337);
        gameAttachment.setGameInfo(new GameAttachInfo());
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", gameAttachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, new RequestCallback2<ChatRoomMessage>() {

            @Override
            public void onSuccess(ChatRoomMessage param) {
                IMNetEaseManager.get().addMessagesImmediately(param);
            }

            @Override
            public void onFail(int code, String error) {
                AbsNimLog.e(code + "sendCancelPrepare" + error);
            }
        });
    }

    /**
     * 发送取消准备
     */
    public void sendCancelPrepare() {
        // On success only a GameEvent of type 2 is posted; unlike the other sends, the message is
        // not added to the local list.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        GameAttachment gameAttachment = new GameAttachment(33, 335);
        gameAttachment.setGameInfo(new GameAttachInfo());
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", gameAttachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, new RequestCallback2<ChatRoomMessage>() {

            @Override
            public void onSuccess(ChatRoomMessage param) {
                EventBus.get().post(new GameEvent().setType(2));
            }

            @Override
            public void onFail(int code, String error) {
                AbsNimLog.e(code + "sendCancelPrepare" + error);
            }
        });
    }

    /**
     * 发送人机进入消息
     */
    public void sendAiEnterMsg(String nickname) {
        // The nick comes from the nickname argument rather than the cached login user, and no game
        // is attached; success echoes the message through addMessages and failure is ignored.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        GameAttachment gameAttachment = new GameAttachment(33, 338);
        gameAttachment.setGameInfo(new GameAttachInfo().setNick(nickname));
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", gameAttachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, new RequestCallback2<ChatRoomMessage>() {

            @Override
            public void onSuccess(ChatRoomMessage param) {
                IMNetEaseManager.get().addMessages(param);
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    /**
     * 获取游戏列表
     */
    public Single<List<GameInfo>> getGameList(long roomUid, String type) {
        // Always asks for page 1 with 20 entries. On success the list is filtered in place,
        // keeping only entries whose platform is exactly all or android, and the result replaces
        // the cache; for example platforms [all, ios, android, null] leave [all, android], since
        // equals on a literal is false for null.
        return api.getGameList(roomUid, 1, 20, type).compose(RxHelper.handleSchedulers()).compose(RxHelper.handleBeanData())
                .doOnSuccess(new Consumer<List<GameInfo>>() {
                    @Override
                    public void accept(List<GameInfo> gameInfos) throws Exception {
                        // Removal goes through the iterator because removing from a list such as
                        // ArrayList inside a for-each loop would throw
                        // ConcurrentModificationException.
                        Iterator<GameInfo> iterator = gameInfos.iterator();
                        while (iterator.hasNext()) {
                            GameInfo next = iterator.next();
                            if (!"all".equals(next.getPlatform()) && !"android".equals(next.getPlatform())) {
                                iterator.remove();
                            }
                        }
                        // Stored after filtering, so getGameInfoById finds only games kept for
                        // this platform in the cache.
                        GameModel.this.gameInfos = gameInfos;

                    }
                });
    }

    /**
     * 获取首页游戏列表
     */
    public Single<List<GameInfo>> getHomeGameList() {
        // Home list for the current user with the same page 1 / 20 request and the same platform
        // filter, but the result is not cached.
        return api.getHomeGameList(AuthModel.get().getCurrentUid(), 1, 20).compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData())
                .doOnSuccess(new Consumer<List<GameInfo>>() {

                    @Override
                    public void accept(List<GameInfo> gameInfos) throws Exception {
                        Iterator<GameInfo> iterator = gameInfos.iterator();
                        while (iterator.hasNext()) {
                            GameInfo next = iterator.next();
                            if (!"all".equals(next.getPlatform()) && !"android".equals(next.getPlatform())) {
                                iterator.remove();
                            }
                        }
                    }
                });
    }

    /**
     * Looks in the cached list first and, on a hit, returns that game without a request, observed
     * on the main thread. On a miss it fetches the type 2 list for the current room owner and
     * searches it without platform filtering or caching, ending in an error when no id matches.
     * gameId must not be null, since equals is called on it.
     */
    public Single<GameInfo> getGameInfoById(final String gameId) {
        if (gameInfos != null) {
            for (int i = 0; i < gameInfos.size(); i++) {
                GameInfo m = gameInfos.get(i);
                if (gameId.equals(m.getGameId())) {
                    return Single.just(m).observeOn(AndroidSchedulers.mainThread());
                }
            }
        }
        return api.getGameList(AvRoomDataManager.get().getRoomUid(), 1, 20, "2")
                .compose(RxHelper.handleSchedulers()).compose(RxHelper.handleBeanData())
                .flatMap(new Function<List<GameInfo>, SingleSource<? extends GameInfo>>() {
                    @Override
                    public SingleSource<? extends GameInfo> apply(List<GameInfo> gameInfos) throws Exception {
                        for (int i = 0; i < gameInfos.size(); i++) {
                            GameInfo m = gameInfos.get(i);
                            if (gameId.equals(m.getGameId())) {
                                return Single.just(m);
                            }
                        }
                        // A plain Throwable, not an Exception, carries the not-found message to
                        // onError.
                        return Single.error(new Throwable("游戏不存在"));
                    }
                });
    }

    /**
     * 获取游戏地址
     */
    public Single<GameUrlInfo> getGameUrl(long roomId, String gameId, String channelId, long aiUid) {
        // The nick is read with blockingGet, so the calling thread waits for the current user info
        // before the request is built; aiUid is posted as the aiUId field.
        return api.getGameUrl(AuthModel.get().getCurrentUid(), UserModel.get().getCurrentUserInfo().blockingGet().getNick(), roomId, gameId, channelId, aiUid).compose(RxHelper.handleSchAndExce()).compose(RxHelper.handleBeanData());
    }

    /**
     * 获取观战游戏地址
     */
    public Single<GameUrlInfo> getWatchGameUrl(long roomId, String gameId, String channelId) {
        // Both seats default to 0 when no member sits there.
        long uidLeft = 0;
        long uidRight = 0;
        // Mic position -1 supplies the left uid and position 0 the right one; AccountUtil.toLong
        // converts the member's account string.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1);
        if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
            uidLeft = AccountUtil.toLong(roomQueueInfo.mChatRoomMember.getAccount());
        }
        RoomQueueInfo RoomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(0);
        if (RoomQueueInfo != null && RoomQueueInfo.mChatRoomMember != null) {
            uidRight = AccountUtil.toLong(RoomQueueInfo.mChatRoomMember.getAccount());
        }
        return api.getWatchGameUrl(AuthModel.get().getCurrentUid(), roomId, gameId, channelId, uidLeft, uidRight).compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * 获取游戏房间表情
     */
    public Single<List<String>> getGameFace() {
        // Uses singleMainResult without the intercept flag, unlike updateGameStatus.
        return api.getGameFace().compose(RxHelper.singleMainResult());
    }

    public Single<GameRankInfo> getGameRank() {
        // If the response's platform is neither all nor android, its board list is emptied in
        // place, so subscribers still get the object but with no entries; platform iOS yields an
        // empty list while android keeps it, and the check is case-sensitive.
        return api.getGameRank(AuthModel.get().getCurrentUid()).compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData())
                .flatMap(new Function<GameRankInfo, SingleSource<? extends GameRankInfo>>() {
                    @Override
                    public SingleSource<? extends GameRankInfo> apply(GameRankInfo gameRankInfo) throws Exception {
                        if (!"all".equals(gameRankInfo.getPlatform()) && !"android".equals(gameRankInfo.getPlatform())) {
                            gameRankInfo.getList().clear();
                        }
                        return Single.just(gameRankInfo);
                    }
                });
    }

    /**
     * Retrofit declarations for the game endpoints; each returns a Single of ServiceResult that
     * the model methods unwrap through RxHelper. Most are form-encoded POSTs; getGameBanner is a
     * GET with a query parameter and getGameFace a POST with no fields.
     */
    public interface Api {
        /**
         * 更新指定游戏的状态<br/>
         *
         * @param roomUid    房主uid<br/>
         * @param gameStatus 游戏状态<br/>
         *                   1：无状态<br/>
         *                   2：选择中<br/>
         *                   3：准备中<br/>
         *                   4：准备完毕<br/>
         *                   5：游戏中<br/>
         */
        @POST("room/updateGameStatus")
        @FormUrlEncoded
        Single<ServiceResult<String>> updateGameStatus(
                @Field("roomUid") long roomUid,
                @Field("status") int gameStatus,
                @Field("gameId") String gameId,
                @Field("gameName") String selectGameName,
                @Field("startUid") long uid);

        /**
         * 获取游戏种类列表
         */
        @POST("game/v1/gameInfo/pk1v1")
        @FormUrlEncoded
        Single<ServiceResult<List<GameInfo>>> getGameList(@Field("uid") long roomUid,
                                                          @Field("pageNum") int pageNumber,
                                                          @Field("pageSize") int pageSize,
                                                          @Field("type") String type);

        @GET("banner/gameFirstPage")
        Single<ServiceResult<List<BannerInfo>>> getGameBanner(@Query("bannerType") int bannerType);


        /**
         * 保存游戏结果
         *
         * @param only
         * @param gameResult
         */
        @POST("game/v1/gameResult/saveGameResult")
        @FormUrlEncoded
        Single<ServiceResult<String>> saveGameResult(@Field("messageId") String only,
                                                     @Field("gameResult") String gameResult);

        /**
         * 向计分板中添加池水
         *
         * @param uid   房主uid
         * @param roomId 房间id
         * @param gameId 游戏id
         * @return 是否添加成功
         */
        @FormUrlEncoded
        @POST("room/addPoolForRoom")
        Single<ServiceResult<String>> addPoolForRoom(@Field("uid") long uid, @Field("roomId") long roomId, @Field("gameId") String gameId);

        /**
         * 向计分板中删除池水
         *
         * @param uid   房主uid
         * @param roomId 房间id
         * @param gameId 游戏id
         * @return 是否删除成功
         */
        @FormUrlEncoded
        @POST("room/removePoolForRoom")
        Single<ServiceResult<String>> removePoolForRoom(@Field("uid") long uid, @Field("roomId") long roomId, @Field("gameId") String gameId);

        /**
         * 打开或关闭游戏
         *
         * @param roomId
         * @param gameStatus
         * @return 是否更改成功
         */
        @FormUrlEncoded
        @POST("room/openOrCloseGame")
        Single<ServiceResult<String>> changeGameModel(@Field("roomUid") long roomId, @Field("gameStatus") boolean gameStatus);

        /**
         * 获取游戏url
         */
        @FormUrlEncoded
        @POST("game/v1/gameInfo/getGameUrl")
        Single<ServiceResult<GameUrlInfo>> getGameUrl(@Field("uid") long uid, @Field("name") String name
                , @Field("roomId") long roomId, @Field("gameId") String gameId, @Field("channelId") String channelId, @Field("aiUId") long aiUid);

        /**
         * 获取游戏表情列表接口
         */
        @POST("face/getGameFace")
        Single<ServiceResult<List<String>>> getGameFace();

        /**
         * 获取首页游戏列表
         */
        @FormUrlEncoded
        @POST("game/v1/gameInfo/list")
        Single<ServiceResult<List<GameInfo>>> getHomeGameList(@Field("uid") long uid, @Field("pageNum") int pageNumber,
                                                              @Field("pageSize") int pageSize);

        /**
         * 获取观战游戏url
         */
        @FormUrlEncoded
        @POST("game/v1/gameInfo/watchGameUrl")
        Single<ServiceResult<GameUrlInfo>> getWatchGameUrl(@Field("uid") long uid,
                                                           @Field("roomId") long roomId,
                                                           @Field("gameId") String gameId, @Field("channelId") String channelId,
                                                           @Field("uidLeft") long uidLeft, @Field("uidRight") long uidRight);
        /**
         * 游戏排行榜
         * @param uid
         */
        @FormUrlEncoded
        @POST("game/v2/rank/list")
        Single<ServiceResult<GameRankInfo>> getGameRank(@Field("uid") long uid);
    }
}
