/*
 * Calls the three hall secret-code endpoints as RxJava Singles through RxHelper.handleCommon, each
 * tagged with the logged-in uid from AuthModel at call time. The model keeps no state between
 * calls, so nothing here ties a joinByCode to an earlier checkCode. The single instance comes from
 * get().
 */
package com.dratavan.xchat_android_core.module_hall.secretcode;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.module_hall.secretcode.bean.CheckCodeResult;
import com.dratavan.xchat_android_core.module_hall.secretcode.bean.SecretCodeInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 入厅暗号：取自己的暗号、校验剪贴板里的暗号、凭暗号入厅
 */
public class SecretCodeModel extends BaseModel {

    /**
     * Created once per instance from the Retrofit interface below.
     */
    private final Api api = ServiceFactory.create(Api.class);

    private static final class Helper {
        public static final SecretCodeModel INSTANCE = new SecretCodeModel();
    }

    public static SecretCodeModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Private, so get() is the only way to obtain a SecretCodeModel.
     */
    private SecretCodeModel() {
    }

    public Single<SecretCodeInfo> getSecretCodeInfo() {
        // Takes no arguments; the code returned belongs to whoever is logged in when the call is
        // made.
        return api.getSecretCodeInfo(AuthModel.get().getCurrentUid()).compose(RxHelper.handleCommon());
    }

    public Single<CheckCodeResult> checkCode(String text) {
        // text is sent unchecked, so an empty string still makes a request.
        return api.checkCode(AuthModel.get().getCurrentUid(), text).compose(RxHelper.handleCommon());
    }

    public Single<String> joinByCode(String emojiCode) {
        // emojiCode goes through unchanged as one query parameter.
        return api.joinByCode(AuthModel.get().getCurrentUid(), emojiCode).compose(RxHelper.handleCommon());
    }

    private interface Api {
        @GET("/hall/secretCode/get")
        Single<ServiceResult<SecretCodeInfo>> getSecretCodeInfo(@Query("uid") long uid);

        @POST("/hall/secretCode/check")
        Single<ServiceResult<CheckCodeResult>> checkCode(@Query("uid") long uid, @Query("text") String text);

        @POST("/hall/secretCode/join")
        Single<ServiceResult<String>> joinByCode(@Query("uid") long uid, @Query("emojiCode") String emojiCode);
    }
}
