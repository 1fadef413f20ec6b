/*
 * Drives card fast pay through three Retrofit POSTs, each sending the current uid and ticket.
 * requestUnionPay creates an order, unionPay pays it with a chosen card record and the encrypted
 * payment password, and unionPayResult fetches the outcome by order number. The singleton also
 * stores the current order and the selected card between these calls. Callers put them there
 * through the setters; no request in this class fills them from a response.
 */
package com.dratavan.xchat_android_core.pay.model.unionpay;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.pay.bean.unionpay.UnionPayOrder;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.crypto.CryptoUtils;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 银行卡快捷支付：先下单（返回订单号与已绑卡），选卡输支付密码后付款，再按订单号查结果。
 * 下好的订单与选中的卡缓存在这里，供付款与确认弹窗使用。
 */
public class UnionPayModel extends BaseModel {

    /**
     * All three endpoints are POSTs that send their values as query parameters.
     */
    interface Api {
        @POST("/charge/fastpay/apply")
        Single<ServiceResult<UnionPayOrder>> requestOrder(@Query("uid") long uid,
                                                          @Query("chargeProdId") String chargeProdId,
                                                          @Query("ticket") String ticket);

        @POST("/charge/fastpay/pay")
        Single<ServiceResult<String>> pay(@Query("uid") long uid,
                                          @Query("orderNo") String orderNo,
                                          @Query("recordId") String recordId,
                                          @Query("paymentPwd") String paymentPwd,
                                          @Query("ticket") String ticket);

        @POST("/charge/fastpay/result")
        Single<ServiceResult> payResult(@Query("uid") long uid,
                                        @Query("orderNo") String orderNo,
                                        @Query("ticket") String ticket);
    }

    private final Api api = ServiceFactory.create(Api.class);

    /**
     * No request here assigns this field; it holds only what setUnionPayOrder was given.
     */
    private UnionPayOrder unionPayOrder;
    private BankCardBean selectedBankInfo;

    private static final class Helper {
        public static final UnionPayModel INSTANCE = new UnionPayModel();
    }

    /**
     * The instance is created lazily through the holder class, so the cached order and card are
     * shared by every caller in the process.
     */
    public static UnionPayModel getInstance() {
        return Helper.INSTANCE;
    }

    private UnionPayModel() {
    }

    public UnionPayOrder getUnionPayOrder() {
        return unionPayOrder;
    }

    public void setUnionPayOrder(UnionPayOrder unionPayOrder) {
        this.unionPayOrder = unionPayOrder;
    }

    public BankCardBean getSelectedBankInfo() {
        return selectedBankInfo;
    }

    public void setSelectedBankInfo(BankCardBean selectedBankInfo) {
        this.selectedBankInfo = selectedBankInfo;
    }

    /**
     * 下单；失败时成为带服务端 code 的 FailReasonException（如 30006 还没绑卡）。
     * 新订单的卡由调用方重新选，旧的选择先清掉。
     */
    public Single<UnionPayOrder> requestUnionPay(String chargeProdId) {
        // The card is reset when this method is called, not when the returned Single is
        // subscribed, so the old choice is gone even if the request never runs.
        selectedBankInfo = null;
        return api.requestOrder(AuthModel.get().getCurrentUid(), chargeProdId, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchAndExce())
                .flatMap(result -> {
                    // Every non-success code, not only 30006, becomes a FailReasonException that
                    // keeps the code for callers to branch on.
                    if (!result.isSuccess()) {
                        return Single.error(new FailReasonException(result.getMessage(), result.getCode()));
                    }
                    // A success without data becomes an error, so subscribers always receive a
                    // non-null order.
                    return result.getData() == null ? Single.error(new Throwable("data is null")) : Single.just(result.getData());
                });
    }

    /**
     * 付款；支付密码与其他支付密码流程一样加密后发送
     */
    public Single<String> unionPay(String orderNo, String recordId, String paymentPwd) {
        // The raw password passes through CryptoUtils.encryptDesBase64 before it is added to the
        // query; the uid and ticket are read at call time.
        return api.pay(AuthModel.get().getCurrentUid(), orderNo, recordId, CryptoUtils.encryptDesBase64(paymentPwd), AuthModel.get().getTicket())
                .compose(RxHelper.handleCommon(() -> ""));
    }

    /**
     * 原样给出结果，调用方按 code 判断（200 成功、30014 失败）
     */
    public Single<ServiceResult> unionPayResult(String orderNo) {
        // Unlike requestUnionPay, no isSuccess check follows here, so reading the code is left to
        // the caller.
        return api.payResult(AuthModel.get().getCurrentUid(), orderNo, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchAndExce());
    }
}
