/*
 * Asks the server to open a WeChat payment order for a charge product and returns the pay-request
 * data. One shared instance builds its Api in the private constructor, and each call reads the
 * signed-in uid and ticket at call time, so the user must be logged in first. The returned Single
 * goes through RxHelper's scheduler transform before it reaches the caller.
 */
package com.dratavan.xchat_android_core.pay.model.wechatpay;

import android.app.Activity;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.pay.PayRequestData;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.utils.NetworkUtils;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class WeChatPayModel extends BaseModel implements IWeChatPayModel {
    interface Api {

        /**
         * All five values travel as query parameters of a POST, with no request body.
         */
        @POST("/charge/pay/apply")
        Single<ServiceResult<PayRequestData>> requestWeChatPayOrder(@Query("uid") String uid,
                                                                        @Query("chargeProdId") String chargeProdId,
                                                                        @Query("payChannel") String payChannel,
                                                                        @Query("clientIp") String clientIp,
                                                                        @Query("ticket") String ticket);

    }

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR = -1;
    public static final int CODE_CANCEL = -2;
    /**
     * Maps each result code to a user-facing message, for example statusMap.get(CODE_CANCEL). It
     * is filled once in the static block below.
     */
    public static Map<Integer, String> statusMap;

    static {
        statusMap = new HashMap<>();
        statusMap.put(CODE_SUCCESS, "充值成功");
        statusMap.put(CODE_ERROR, "~充值失败~");
        statusMap.put(CODE_CANCEL, "充值取消");
    }

    private Api api;

    /**
     * The holder class creates the instance only on the first get(), and JVM class initialization
     * runs that creation once.
     */
    private static final class Helper {
        public static final WeChatPayModel INSTANCE = new WeChatPayModel();
    }

    public static WeChatPayModel get() {
        return Helper.INSTANCE;
    }

    private WeChatPayModel() {
        api = ServiceFactory.create(Api.class);
    }


    @Override
    public Single<ServiceResult<PayRequestData>> requestWeChatPay(Activity activity, String chargeProdId) {
        // payChannel is always the literal "wx", and the client IP is taken from the given
        // Activity's network state.
        return api.requestWeChatPayOrder(String.valueOf(AuthModel.get().getCurrentUid()), chargeProdId, "wx", NetworkUtils.getIpAddress(activity), AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers());
    }

}
