/*
 * Implements ISquareModel as a lazily created singleton over three GET endpoints of a Retrofit
 * interface. Each call composes RxHelper.handleCommon to turn a Single of ServiceResult into a
 * Single of its payload type. Every request sends the same types filter "0,2", and the feed anchor
 * is sent as the dynamicId query parameter.
 */
package com.dratavan.xchat_android_core.community.square;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicListResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class SquareModel extends BaseModel implements ISquareModel {

    /**
     * The Retrofit proxy is created once per SquareModel instance, so the shared instance reuses
     * one proxy.
     */
    private final Api api = ServiceFactory.createService(Api.class);

    public static SquareModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public Single<WorldDynamicListResult> getFollowerDynamics(String anchor, int pageSize) {
        return api.apiFollowerDynamics(anchor, pageSize, "0,2").compose(RxHelper.handleCommon());
    }

    @Override
    public Single<WorldDynamicListResult> getNewDynamics(String anchor, int pageSize) {
        return api.getNewDynamics(anchor, pageSize, "0,2").compose(RxHelper.handleCommon());
    }

    @Override
    public Single<List<WorldDynamicBean>> getRecommendDynamics(int page, int pageSize) {
        // Only this call gives handleCommon a supplier, here one that creates a new empty list;
        // the other two calls pass none.
        return api.apiRecommendDynamics(page, pageSize, "0,2").compose(RxHelper.handleCommon(() -> new ArrayList<WorldDynamicBean>()));
    }

    /**
     * The recommended endpoint pages by page number, while the follower and newest endpoints take
     * a dynamicId anchor.
     */
    private interface Api {
        @GET("/dynamic/square/recommendDynamics")
        Single<ServiceResult<List<WorldDynamicBean>>> apiRecommendDynamics(@Query("page") int page, @Query("pageSize") int pageSize, @Query("types") String types);

        @GET("/dynamic/square/followerDynamics")
        Single<ServiceResult<WorldDynamicListResult>> apiFollowerDynamics(@Query("dynamicId") String dynamicId, @Query("pageSize") int pageSize, @Query("types") String types);

        @GET("/dynamic/square/newestDynamics")
        Single<ServiceResult<WorldDynamicListResult>> getNewDynamics(@Query("dynamicId") String dynamicId, @Query("pageSize") int pageSize, @Query("types") String types);

    }

    /**
     * The holder class is initialized only on the first get(), so INSTANCE is built once and
     * lazily, and JVM class initialization covers concurrent first calls.
     */
    private static final class Helper {
        public static final SquareModel INSTANCE = new SquareModel();
    }
}
