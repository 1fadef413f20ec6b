/*
 * Renames the current user's hall with one POST, taking the user id from AuthModel and the hall id
 * from HallModel's cached user; the single instance comes from get().
 */
package com.dratavan.xchat_android_core.module_hall.hall;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 修改厅名
 */
public class HallNameModel extends BaseModel {

    private final Api api = ServiceFactory.create(Api.class);

    private static final class Helper {
        public static final HallNameModel INSTANCE = new HallNameModel();
    }

    public static HallNameModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Private, so get() is the only way in.
     */
    private HallNameModel() {
    }

    public Single<String> updateHallName(String name) {
        // If no login user is cached, getHallId gives 0 and the request still goes out with hallId
        // 0.
        return api.updateHallName(AuthModel.get().getCurrentUid(), HallModel.get().getHallId(), name)
                .compose(RxHelper.handleCommon());
    }

    private interface Api {
        @POST("/hall/name/update")
        Single<ServiceResult<String>> updateHallName(@Query("uid") long uid, @Query("hallId") long hallId, @Query("name") String name);
    }
}
