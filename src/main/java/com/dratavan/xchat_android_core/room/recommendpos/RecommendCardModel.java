/*
 * Lazily created singleton that loads the logged-in user's recommend cards from the server through
 * a Retrofit interface. get builds the instance with double-checked locking on the volatile field.
 * getBagList fills in the current uid and passes the reply through RxHelper.handleCommon.
 */
package com.dratavan.xchat_android_core.room.recommendpos;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.recommendpos.bean.RecommendCard;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 我的推荐卡
 */
public class RecommendCardModel extends BaseModel {

    /**
     * volatile so that a thread seeing a non-null value also sees the fully built model, which the
     * double-checked locking in get relies on.
     */
    private static volatile RecommendCardModel instance;

    private final Api api;

    private RecommendCardModel() {
        // Built once per instance; ServiceFactory supplies the implementation of Api.
        this.api = ServiceFactory.create(Api.class);
    }

    public static RecommendCardModel get() {
        if (instance == null) {
            synchronized (RecommendCardModel.class) {
                if (instance == null) {
                    instance = new RecommendCardModel();
                }
            }
        }
        return instance;
    }

    /**
     * The current user's cards of one type (1 unused, 2 in use, 3 used, 4 expired), one page.
     */
    public Single<List<RecommendCard>> getBagList(int type, int page, int pageSize) {
        // The uid is read from AuthModel at call time, so the list belongs to whoever is logged in
        // then.
        return api.getBagList(AuthModel.get().getCurrentUid(), type, page, pageSize)
                .compose(RxHelper.handleCommon());
    }

    private interface Api {
        /**
         * Every argument goes into the GET query string; the reply arrives wrapped in
         * ServiceResult.
         */
        @GET("recommend/card/bag")
        Single<ServiceResult<List<RecommendCard>>> getBagList(@Query("uid") long uid,
                                                             @Query("type") int type,
                                                             @Query("page") int page,
                                                             @Query("pageSize") int pageSize);
    }
}
