/*
 * Retrofit endpoints for quick-pay bank cards and for the payment password check, used by the two
 * presenters in this package. Every call sends the current uid and login ticket as query
 * parameters, including the POST calls. Each call returns a single ServiceResult wrapping the
 * response data.
 */
package com.dratavan.erban.bank_card.presenter;

import com.dratavan.xchat_android_core.bank_card.bean.BankCardListResp;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 快捷支付银行卡的接口
 */
interface BankCardApi {
    @GET("/bankcard/list")
    Single<ServiceResult<BankCardListResp>> getBankCardList(@Query("uid") long uid, @Query("ticket") String ticket);

    @POST("/bankcard/sms")
    Single<ServiceResult<String>> getSmsCode(@Query("uid") long uid, @Query("bankCardNo") String bankCardNo,
                                             @Query("mobile") String mobile, @Query("ticket") String ticket);

    @POST("/bankcard/bind")
    Single<ServiceResult<String>> bindBankCard(@Query("uid") long uid, @Query("bankCardNo") String bankCardNo,
                                               @Query("mobile") String mobile, @Query("smsCode") String smsCode,
                                               @Query("ticket") String ticket);

    @POST("/bankcard/setDefault")
    Single<ServiceResult<String>> setDefault(@Query("uid") long uid, @Query("recordId") String recordId,
                                             @Query("ticket") String ticket);

    /**
     * Unbinding also needs the payment password, which the presenter encodes before it is sent.
     */
    @POST("/bankcard/unbind")
    Single<ServiceResult<String>> unbind(@Query("uid") long uid, @Query("recordId") String recordId,
                                         @Query("paymentPwd") String paymentPwd, @Query("ticket") String ticket);

    /**
     * The agreement presenter calls this before opening the add-card page.
     */
    @POST("/user/paymentPasswd/check")
    Single<ServiceResult<String>> checkPaymentPwd(@Query("uid") long uid, @Query("paymentPwd") String paymentPwd,
                                                  @Query("ticket") String ticket);
}
