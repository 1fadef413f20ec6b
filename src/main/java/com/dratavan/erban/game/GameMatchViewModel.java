/*
 * Drives a game matchmaking screen. toggleMatch moves matchState between 1 and 2, posts addPlayer
 * or removePlayer to the server, and registers or unregisters a NIM custom-notification observer.
 * When a notification arrives, the observer sets matchState to 3, parses the payload into
 * GameMatchInfo, stores the player whose uid differs from the current user's in opponent, and
 * hands that player to matchCallback. findType and the current uid go with each server request.
 * release should run on teardown to dispose the callback subscription, leave the match and
 * unregister the observer.
 */
package com.dratavan.erban.game;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.dratavan.erban.base.BaseViewModel;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.game.GameMatchInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class GameMatchViewModel extends BaseViewModel {

    /**
     * Starts at 1, and toggleMatch flips it between 1 and 2. The notification observer sets 3,
     * after which toggleMatch changes nothing.
     */
    public ObservableInt matchState = new ObservableInt(1);
    public ObservableField<UserInfo> userInfo = new ObservableField<>();
    public ObservableField<GameMatchInfo.DataBean.PlayerBean> opponent = new ObservableField<>();
    private MatchApi matchApi;
    /**
     * Read from DemoCache.readFilTrateType in the constructor and sent with both addPlayer and
     * removePlayer. Set it before toggleMatch so the later removal carries the same value as the
     * add.
     */
    private int findType;
    private Disposable notificationSubscription;
    private Observer<CustomNotification> notificationObserver;

    /**
     * Invoked with the opponent on the thread that delivers the notification, so it should be set
     * before matching starts.
     */
    private Consumer<GameMatchInfo.DataBean.PlayerBean> matchCallback;

    public void setFindType(int findType) {
        this.findType = findType;
    }

    public void setMatchCallback(Consumer<GameMatchInfo.DataBean.PlayerBean> matchCallback) {
        this.matchCallback = matchCallback;
    }

    public GameMatchViewModel() {
        matchApi = ServiceFactory.create(MatchApi.class);
        userInfo.set(UserModel.get().getCacheLoginUserInfo());
        findType = DemoCache.readFilTrateType();
        // Runs for each custom notification while registered. The state moves to 3 before parsing,
        // so even a payload that throws during parsing, and is swallowed by the catch, leaves
        // matchState at 3.
        notificationObserver = customNotification -> {
            if (customNotification != null) {
                try {
                    AbsNimLog.e("系统消息" + customNotification.getContent());
                    matchState.set(3);
                    JSON json = JSON.parseObject(customNotification.getContent());
                    GameMatchInfo gameMatchInfo = new Gson().fromJson(json.toJSONString(), GameMatchInfo.class);
                    if (gameMatchInfo != null && gameMatchInfo.getData() != null) {
                        // The opponent is whichever player's uid differs from the current user's,
                        // checking player1 first. For example, with current uid 7 and players 7
                        // and 9, player2 (uid 9) is chosen.
                        if (gameMatchInfo.getData().getPlayer1().getUid() != AuthModel.get().getCurrentUid()) {
                            opponent.set(gameMatchInfo.getData().getPlayer1());
                        } else if (gameMatchInfo.getData().getPlayer2().getUid() != AuthModel.get().getCurrentUid()) {
                            opponent.set(gameMatchInfo.getData().getPlayer2());
                        }
                        // Single.just emits the opponent synchronously to matchCallback. The
                        // Disposable is kept so release can dispose it.
                        notificationSubscription = Single
                                .just(opponent.get())
                                .subscribe(matchCallback);
                    }
                } catch (Exception ignore) {
                }
            }
        };
    }


    public int getFindType() {
        return findType;
    }

    /**
     * Asks the server to drop the current uid from the matching pool for findType. The request is
     * only sent once a caller subscribes.
     */
    public Single<String> removeFromMatch() {
        return matchApi.removePlayer(AuthModel.get().getCurrentUid(), findType).compose(RxHelper.singleMainResult());
    }

    /**
     * Call when the screen goes away. It disposes the callback subscription, fires a removal
     * request whose result and error are ignored, and unregisters the observer so no later
     * notification reaches this instance.
     */
    public void release() {
        if (this.notificationSubscription != null) {
            notificationSubscription.dispose();
        }
        removeFromMatch().subscribe(s -> {}, e -> {});
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, false);
    }

    /**
     * The three checks read the live state in order, and the flip comes last. From 1, only the
     * first block runs (the second still sees 1), and the state becomes 2. From 2, only the second
     * block runs, and the state becomes 1. At 3, nothing happens. The state changes before the
     * server replies, and the observer is registered whether or not addPlayer succeeds.
     */
    public void toggleMatch(Consumer<Throwable> onErrorAfterAddToMatch) {
        if (matchState.get() == 1) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.game_player_beginmatch, "开始匹配");
            // doOnError passes a failure to the caller's callback before the empty error handler
            // in subscribe absorbs it.
            addToMatch().doOnError(onErrorAfterAddToMatch).subscribe(s -> {}, e -> {});
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, true);
        }
        if (matchState.get() == 2) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.game_player_finishmatch, "停止匹配");
            removeFromMatch().subscribe(s -> {}, e -> {});
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, false);
        }
        if (matchState.get() != 3) {
            matchState.set(matchState.get() == 1 ? 2 : 1);
        }
    }

    /**
     * The addPlayer response passes through handleRoomPmLimit and then handleCommon, which is
     * given a supplier of an empty string.
     */
    public Single<String> addToMatch() {
        return matchApi
                .addPlayer(AuthModel.get().getCurrentUid(), findType)
                .compose(RxHelper.handleRoomPmLimit())
                .compose(RxHelper.handleCommon(() -> ""));

    }

    /**
     * Retrofit service for the form-encoded match endpoints. Both endpoints send the uid and
     * findType fields.
     */
    interface MatchApi {

        @POST("game/v4/match/removePlayer")
        @FormUrlEncoded
        Single<ServiceResult<String>> removePlayer(@Field("uid") long uid, @Field("findType") int findType);

        @POST("game/v4/match/addPlayer")
        @FormUrlEncoded
        Single<ServiceResult<String>> addPlayer(@Field("uid") long uid, @Field("findType") int findType);

    }
}
