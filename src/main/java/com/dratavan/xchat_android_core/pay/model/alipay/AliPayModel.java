/*
 * Charges through Alipay in two steps chained in one Single. First a Retrofit POST asks the server
 * for an order, sending the user's uid, ticket, product id and the device IP. Then the returned
 * order string goes to the Alipay SDK's PayTask.payV2, and its raw result map is emitted. The
 * server result is screened before that step: specific codes become typed exceptions, and only
 * successful data reaches PayTask. The model is a lazily created singleton held by a nested holder
 * class.
 */
package com.dratavan.xchat_android_core.pay.model.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.NotRealNameYetException;
import com.dratavan.xchat_android_core.pay.bean.PmChargeLimitException;
import com.dratavan.xchat_android_core.pay.bean.pay.PayRequestData;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.utils.NetworkUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 支付宝充值：向服务端下单，再把订单串交给支付宝 PayTask（阻塞，在 io 线程调用），结果回到主线程
 */
public class AliPayModel extends BaseModel {

    interface Api {
        @POST("/charge/pay/apply")
        Single<ServiceResult<PayRequestData>> requestAliPayOrder(@Query("uid") String uid,
                                                                 @Query("chargeProdId") String chargeProdId,
                                                                 @Query("payChannel") String payChannel,
                                                                 @Query("clientIp") String clientIp,
                                                                 @Query("ticket") String ticket);
    }

    /**
     * The Retrofit service is built once per model instance; because get() always returns the
     * holder's instance, every call shares it.
     */
    private final Api api = ServiceFactory.create(Api.class);

    /**
     * Holder idiom: the JVM initialises Helper on the first call to get(), which gives lazy and
     * thread-safe creation without locks.
     */
    private static final class Helper {
        public static final AliPayModel INSTANCE = new AliPayModel();
    }

    public static AliPayModel get() {
        return Helper.INSTANCE;
    }

    private AliPayModel() {
    }

    /**
     * 10108 未实名、25000 青少年模式充值超限各成一种异常，其他失败成为 ServerException
     */
    public Single<Map<String, String>> requestAliPay(Activity activity, String chargeProdId) {
        // The uid is sent as a string, while the fast-pay API takes a long; the ticket and the
        // device IP are also query parameters.
        return api.requestAliPayOrder(String.valueOf(AuthModel.get().getCurrentUid()), chargeProdId, "alipay",
                NetworkUtils.getIpAddress(activity), AuthModel.get().getTicket())
                .subscribeOn(Schedulers.io())
                .flatMap(result -> {
                    // The code checks run before isSuccess(), so these two codes map to their own
                    // exception types and not to the generic throwable.
                    if (result.getCode() == 10108) {
                        return Single.error(new NotRealNameYetException(result.getMessage(), result.getCode()));
                    }
                    if (result.getCode() == 25000) {
                        return Single.error(new PmChargeLimitException(RxHelper.getValidMessage(result), result.getCode()));
                    }
                    if (!result.isSuccess()) {
                        return Single.error(RxHelper.createThrowable(result));
                    }
                    // A successful response with no data still counts as an error, so PayTask is
                    // never called with a null order.
                    if (result.getData() == null) {
                        return Single.error(new Throwable("PayRequestData == null"));
                    }
                    return Single.just(result.getData().getPayData());
                })
                .observeOn(Schedulers.io())
                .map(orderInfo -> new PayTask(activity).payV2(orderInfo, true))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
