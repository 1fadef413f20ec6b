/*
 * Holds the logged-in user's cached info and one game, and wraps the two form-encoded POST calls
 * that add the current user to, or remove them from, the server-side match for that game. Both
 * calls read the uid from AuthModel at call time and the game id from gameInfo. A null gameInfo
 * gives an errored Single without sending a request. Only the add call also passes the result
 * through the admin-error transformer and the error consumer.
 */
package com.dratavan.erban.avroom.game;

import androidx.databinding.ObservableField;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameMatchInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.ErrorConsumer;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class GameMatchViewModel {

    /**
     * Filled once in the constructor from the cached login user and never refreshed here.
     */
    public ObservableField<UserInfo> userInfo = new ObservableField<>();
    /**
     * This class never writes this field; callers set it for the bound layout.
     */
    public ObservableField<GameMatchInfo.DataBean.PlayerBean> matchPlayer = new ObservableField<>();
    public GameInfo gameInfo;
    private GameMatchApi api = ServiceFactory.create(GameMatchApi.class);

    public GameMatchViewModel(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
        userInfo.set(UserModel.get().getCacheLoginUserInfo());
    }

    /**
     * The handleStringData transformer turns the API's Single<ServiceResult<String>> into the
     * Single<String> this method returns.
     */
    public Single<String> removeFromMatch() {
        if (gameInfo == null) {
            return Single.error(new Throwable("gameInfo为空"));
        }
        return api.removeMatch(AuthModel.get().getCurrentUid(), gameInfo.getGameId())
                .compose(RxHelper.handleStringData());
    }

    public Single<String> addToMatch() {
        if (gameInfo == null) {
            return Single.error(new Throwable("gameInfo为空"));
        }
        // doOnError only observes the error, so subscribers still receive it after
        // ErrorConsumer(true) has handled it.
        return api.addMatch(AuthModel.get().getCurrentUid(), gameInfo.getGameId())
                .compose(RxHelper.handleSAdminError())
                .compose(RxHelper.handleStringData())
                .doOnError(new ErrorConsumer(true));
    }

    /**
     * Retrofit interface; both endpoints send uid and gameId as form fields and wrap the reply in
     * ServiceResult<String>.
     */
    interface GameMatchApi {
        @FormUrlEncoded
        @POST("game/v1/match/remove")
        Single<ServiceResult<String>> removeMatch(@Field("uid") long uid, @Field("gameId") String gameId);

        @FormUrlEncoded
        @POST("game/v1/match/add")
        Single<ServiceResult<String>> addMatch(@Field("uid") long uid, @Field("gameId") String gameId);
    }
}
