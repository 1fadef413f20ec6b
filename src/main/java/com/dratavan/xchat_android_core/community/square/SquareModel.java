package com.dratavan.xchat_android_core.community.square;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicListResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.factory.ServiceFactory;

import io.reactivex.u;

import java.util.ArrayList;
import java.util.List;

import retrofit2.q.f_2;
import retrofit2.q.s;

public class SquareModel extends BaseModel implements ISquareModel {

    /**
     * Built once per instance, so the singleton shares a single Api proxy.
     */
    private final Api api = ServiceFactory.createService(Api.class);

    public static SquareModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public u<WorldDynamicListResult> getFollowerDynamics(String anchor, int pageSize) {
        // Every feed request sends the same "0,2" types filter. Keep the three calls in step.
        return api.apiFollowerDynamics(anchor, pageSize, "0,2").a(RxHelper.handleCommon());
    }

    @Override
    public u<WorldDynamicListResult> getNewDynamics(String anchor, int pageSize) {
        return api.getNewDynamics(anchor, pageSize, "0,2").a(RxHelper.handleCommon());
    }

    @Override
    public u<List<WorldDynamicBean>> getRecommendDynamics(int page, int pageSize) {
        // Only this call gives handleCommon a supplier of an empty list as its fallback.
        return api.apiRecommendDynamics(page, pageSize, "0,2").a(RxHelper.handleCommon(() -> new ArrayList<WorldDynamicBean>()));
    }

    private interface Api {
        @f_2("/dynamic/square/recommendDynamics")
        u<ServiceResult<List<WorldDynamicBean>>> apiRecommendDynamics(@s("page") int page, @s("pageSize") int pageSize, @s("types") String types);

        @f_2("/dynamic/square/followerDynamics")
        u<ServiceResult<WorldDynamicListResult>> apiFollowerDynamics(@s("dynamicId") String dynamicId, @s("pageSize") int pageSize, @s("types") String types);

        @f_2("/dynamic/square/newestDynamics")
        u<ServiceResult<WorldDynamicListResult>> getNewDynamics(@s("dynamicId") String dynamicId, @s("pageSize") int pageSize, @s("types") String types);

    }

    /**
     * Holder idiom. INSTANCE is created on the first get(), once, under the class-loading
     * guarantees of the JVM.
     */
    private static final class Helper {
        public static final SquareModel INSTANCE = new SquareModel();
    }
}
