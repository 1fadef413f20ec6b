/*
 * Implements INameplateModel over three nameplate endpoints, each sent with the current uid from
 * AuthModel. Every method composes RxHelper's handleSchedulers before the result handling, which
 * unwraps the ServiceResult into data or an error. Instances come from the default constructor;
 * the class has no get() of its own.
 */
package com.dratavan.xchat_android_core.decoration.nameplate;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.nameplate.bean.Nameplate;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class NameplateModel extends BaseModel implements INameplateModel {

    /**
     * Every list request asks for 20 items per page.
     */
    private static final int PAGE_SIZE = 20;

    private final Api api = ServiceFactory.create(Api.class);

    @Override
    public Single<List<Nameplate>> getList(int page) {
        // An ArrayList factory is passed to handleCommon for the list, while use and make drop the
        // data through handleIgnoreData.
        return api.getList(AuthModel.get().getCurrentUid(), page, PAGE_SIZE)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<List<Nameplate>>handleCommon(ArrayList::new));
    }

    @Override
    public Single<String> use(long id, int use) {
        return api.use(AuthModel.get().getCurrentUid(), id, use)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> make(long id, String word) {
        return api.make(AuthModel.get().getCurrentUid(), id, word)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleIgnoreData());
    }

    private interface Api {

        @GET("/nameplate/list")
        Single<ServiceResult<List<Nameplate>>> getList(@Query("uid") long uid, @Query("page") int page,
                                                       @Query("pageSize") int pageSize);

        /**
         * Form-encoded POSTs; the use argument travels under the field name used.
         */
        @FormUrlEncoded
        @POST("/nameplate/use")
        Single<ServiceResult<String>> use(@Field("uid") long uid, @Field("id") long id, @Field("used") int use);

        @FormUrlEncoded
        @POST("/nameplate/make")
        Single<ServiceResult<String>> make(@Field("uid") long uid, @Field("id") long id, @Field("word") String word);
    }
}
