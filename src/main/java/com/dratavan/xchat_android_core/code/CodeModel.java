/*
 * Requests an SMS code from /sms/getCode, attaching the current user's uid and ticket from
 * AuthModel. The call passes through RxHelper's scheduling and error handling, then
 * handleIgnoreData turns the response into a String, so callers see either that text or an error.
 */
package com.dratavan.xchat_android_core.code;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 短信验证码：type 为用途（3 找回密码，4 绑定手机，5 绑定支付宝，6 支付密码，11 绑定提现银行卡，15 大额送礼，
 * 16 登录/注册…）。成功时给出服务端的提示（没有时为空串）。
 */
public class CodeModel extends BaseModel {

    /**
     * Retrofit interface sending all four values as URL query parameters of a POST.
     */
    private interface Api {
        @POST("/sms/getCode")
        Single<ServiceResult<String>> sendCode(@Query("phone") String phone,
                                               @Query("type") int type,
                                               @Query("uid") long uid,
                                               @Query("ticket") String ticket);
    }

    private final Api api = ServiceFactory.create(Api.class);

    private static final class Helper {
        public static final CodeModel INSTANCE = new CodeModel();
    }

    public static CodeModel get() {
        return Helper.INSTANCE;
    }

    private CodeModel() {
    }

    public Single<String> sendCode(String phone, int type) {
        // uid and ticket are read at call time, so a code requested before login carries whatever
        // AuthModel holds at that moment.
        return api.sendCode(phone, type, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleSchAndExce())
                .compose(RxHelper.handleIgnoreData());
    }
}
