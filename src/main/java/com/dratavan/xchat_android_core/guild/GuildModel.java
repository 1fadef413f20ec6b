/*
 * Wraps the guild HTTP endpoints in RxJava Singles. Each public method calls one method of the
 * Retrofit Api interface, turns the ServiceResult envelope into either a value or an error, and
 * then applies an RxHelper transformer. Apply and cancel-apply send the logged-in user's uid from
 * AuthModel, while getMyGuild takes the uid from its caller. Failures surface as Throwables
 * carrying the server message, except for the special code handled in applyJoinGuild.
 */
package com.dratavan.xchat_android_core.guild;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.NullDataException;
import com.dratavan.xchat_android_core.guild.bean.GuildListInfo;
import com.dratavan.xchat_android_core.guild.bean.MyGuildInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class GuildModel extends BaseModel {

    /**
     * Built by ServiceFactory when the model is constructed; every request in this class goes
     * through this one instance.
     */
    private Api api = ServiceFactory.create(Api.class);

    /**
     * Emits an empty string on success, so subscribers only learn that the application went
     * through. The uid always comes from the current login, not from a parameter.
     */
    public Single<String> applyJoinGuild(int guildId) {
        return api.guildApply(AuthModel.get().getCurrentUid(), guildId)
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("");
                        }

                        // Code 30002 becomes an error whose message is the code itself, so a
                        // subscriber can tell this case apart by comparing strings. Any other
                        // failure carries the server's message text instead.
                        if (result.getCode() == 30002) {
                            return Single.error(new Throwable("30002"));
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    public Single<MyGuildInfo> getMyGuild(long uid) {
        return api.myGuild(uid)
                .flatMap((Function<ServiceResult<MyGuildInfo>, SingleSource<MyGuildInfo>>) result -> {
                    if (result.isSuccess()) {
                        // A success response with no data means the user has no guild; it ends in
                        // NullDataException, so subscribers never get a null guild.
                        if (result.getData() != null) {
                            return Single.just(result.getData());
                        } else {
                            return Single.error(new NullDataException());
                        }
                    }
                    // Reached only when isSuccess() is false; the server message becomes the error
                    // message.
                    return Single.error(new Throwable(result.getMessage()));
                })
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * Same as applyJoinGuild but with no special code: success gives an empty string and every
     * failure gives the server message.
     */
    public Single<String> guildCancelApply(int guildId) {
        return api.guildCancelApply(AuthModel.get().getCurrentUid(), guildId)
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("");
                        }

                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * The erbanNo text is parsed before the request is built, so a null, empty or non-numeric
     * value throws NumberFormatException from this call itself rather than as a stream error. Page
     * size is fixed at 20: searchGuildList(2, "1001") asks for pageNo=2, erbanNo=1001,
     * pageSize=20.
     */
    public Single<List<GuildListInfo>> searchGuildList(int pageNo, String erbanNo) {
        return api.guildList(pageNo, Long.parseLong(erbanNo), 20).compose(RxHelper.<List<GuildListInfo>>handleCommon());
    }

    /**
     * Retrofit endpoint definitions; every argument goes as a query parameter, including on the
     * POST calls.
     */
    interface Api {

        /**
         * 用户提交申请加入公会
         *
         * @param uid     uid
         * @param guildId 公会id
         */
        @POST("/guild/apply")
        Single<ServiceResult> guildApply(@Query("uid") long uid, @Query("guildId") int guildId);

        /**
         * 获取用户加入的公会信息
         *
         * @param uid uid
         */
        @GET("/guild/myGuild")
        Single<ServiceResult<MyGuildInfo>> myGuild(@Query("uid") long uid);

        /**
         * 用户取消申请加入公会
         *
         * @param uid     uid
         * @param guildId 公会id
         */
        @POST("/guild/cancelApply")
        Single<ServiceResult> guildCancelApply(@Query("uid") long uid, @Query("guildId") int guildId);

        /**
         * Paged guild search used by searchGuildList, filtered by an erbanNo number.
         */
        @GET("/guild/list")
        Single<ServiceResult<List<GuildListInfo>>> guildList(@Query("pageNo") int pageNo,
                                                             @Query("erbanNo") long erbanNo, @Query("pageSize") int pageSize);
    }
}
