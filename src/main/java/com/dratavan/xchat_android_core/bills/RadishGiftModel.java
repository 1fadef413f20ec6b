/*
 * Fetches one user's radish wall from a lazily created singleton. The Single passes first through
 * handleBeanData, which by its types turns the ServiceResult into its list, and then through
 * handleSchedulers.
 */
package com.dratavan.xchat_android_core.bills;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.RadishWallInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

/**
 * 萝卜礼物：某个用户的萝卜墙（收到的各种萝卜礼物和个数）
 */
public class RadishGiftModel extends BaseModel {

    /**
     * volatile lets the double-checked lock in get publish a fully built instance to other
     * threads.
     */
    private static volatile RadishGiftModel instance;

    private final Api api = ServiceFactory.create(Api.class);

    /**
     * The outer check skips locking once the model exists. The inner check, made under the lock,
     * stops two threads that both saw null from creating two models.
     */
    public static RadishGiftModel get() {
        if (instance == null) {
            synchronized (RadishGiftModel.class) {
                if (instance == null) {
                    instance = new RadishGiftModel();
                }
            }
        }
        return instance;
    }

    private RadishGiftModel() {
    }

    /**
     * Any uid is sent unchanged, so the caller chooses whose wall is loaded.
     */
    public Single<List<RadishWallInfo>> getRadishWall(long uid) {
        return api.getRadishWall(uid)
                .compose(RxHelper.<List<RadishWallInfo>>handleBeanData())
                .compose(RxHelper.<List<RadishWallInfo>>handleSchedulers());
    }

    private interface Api {
        @GET("/radish/gift/wall")
        Single<ServiceResult<List<RadishWallInfo>>> getRadishWall(@Query("uid") long uid);
    }
}
