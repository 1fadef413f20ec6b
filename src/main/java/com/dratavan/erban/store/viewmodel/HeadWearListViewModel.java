/*
 * Supplies the list request for a headwear screen and the call that puts headwear on. Each time
 * getSingle runs, it picks the request from the mine flag and uid set beforehand. changeHeadWear
 * maps the server result to a message or an error.
 */
package com.dratavan.erban.store.viewmodel;

import android.text.TextUtils;

import com.dratavan.erban.base.BaseListViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

/**
 * Headwear list: the store's headwear as seen by uid (the current user when none is set), or,
 * after setMine(true), the current user's own headwear. changeHeadWear puts one on (0 takes it
 * off).
 */
public class HeadWearListViewModel extends BaseListViewModel<HeadWearInfo> {

    /**
     * One Retrofit service is shared by all instances and is made when the class loads.
     */
    private static final Api api = ServiceFactory.create(Api.class);

    private String uid;
    private boolean mine;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getSingle() {
        long currentUid = AuthModel.get().getCurrentUid();
        // mine takes precedence over uid. This request takes no paging, so page and pageSize are
        // unused for it.
        if (mine) {
            return api.getUserHeadWears(currentUid);
        }
        // uid must be empty or a decimal number. Example: "" asks as the current user, "1024" asks
        // as 1024, and "abc" throws NumberFormatException.
        long userId = TextUtils.isEmpty(uid) ? currentUid : Long.parseLong(uid);
        return api.getStoreHeadWears(userId, page, pageSize);
    }

    public Single<String> changeHeadWear(String headwearId) {
        // Applies only to the current user. The result's success flag, not the HTTP call alone,
        // decides between the fixed message and an error built from the result.
        return api.useHeadWear(AuthModel.get().getCurrentUid(), headwearId)
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> result.isSuccess()
                        ? Single.just("更换头饰成功")
                        : Single.<String>error(RxHelper.createThrowable(result)));
    }

    private interface Api {
        @GET("headwear/listMall")
        Single<ServiceResult<List<HeadWearInfo>>> getStoreHeadWears(@Query("uid") long uid,
                                                                     @Query("page") int page,
                                                                     @Query("pageSize") int pageSize);

        @GET("headwear/user/list")
        Single<ServiceResult<List<HeadWearInfo>>> getUserHeadWears(@Query("uid") long uid);

        @FormUrlEncoded
        @POST("headwear/use")
        Single<ServiceResult<String>> useHeadWear(@Field("uid") long uid,
                                                  @Field("headwearId") String headwearId);
    }
}
