package com.dratavan.xchat_android_core.module_hall.hall;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HallInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 公会（厅）
 */
public class HallModel extends BaseModel {

    private final Api api = ServiceFactory.create(Api.class);

    private static final class Helper {
        public static final HallModel INSTANCE = new HallModel();
    }

    public static HallModel get() {
        return Helper.INSTANCE;
    }

    private HallModel() {
    }

    /**
     * 当前登录用户所在公会的 id，没有公会或没有登录用户时为 0
     */
    public long getHallId() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        return userInfo == null ? 0 : userInfo.getHallId();
    }

    /**
     * uid 眼中的公会 hallId 的信息（角色随 uid 而定）
     */
    public Single<HallInfo> getHallInfo(long uid, long hallId) {
        return api.getHallInfo(uid, hallId)
                .compose(RxHelper.handleCommon());
    }

    private interface Api {
        @GET("/hall/get")
        Single<ServiceResult<HallInfo>> getHallInfo(@Query("uid") long uid, @Query("hallId") long hallId);
    }
}
