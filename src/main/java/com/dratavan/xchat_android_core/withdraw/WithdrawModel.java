/*
 * Implements the withdrawal operations as one shared instance, turning each call into a Retrofit
 * request from the nested Api interface and returning it as an RxJava Single. Most methods read
 * the signed-in uid or ticket from AuthModel and pass the response through an RxHelper
 * transformer. requestExchange, getSmsCode and binderAlipay instead unwrap the ServiceResult
 * themselves in flatMap, turning a null or unsuccessful result into an error. A successful
 * cash-out posts ExchangeInfoEvent, and successful Alipay or bank-card binding posts RefreshInfo
 * on the EventBus. The only state is the TaxInfo field, the api proxy and the agreeProtocol flag.
 */
package com.dratavan.xchat_android_core.withdraw;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bean.response.result.ExchangeInfoResult;
import com.dratavan.xchat_android_core.bean.response.result.WithdrawListResult;
import com.dratavan.xchat_android_core.bean.response.result.WithdrawUserInfoResult;
import com.dratavan.xchat_android_core.initial.bean.TaxInfo;
import com.dratavan.xchat_android_core.pay.bean.NotRealNameYetException;
import com.dratavan.xchat_android_core.pay.bean.RemainNotEnoughException;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.APIEncryptUtil;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_core.withdraw.bean.AlipayInfo;
import com.dratavan.xchat_android_core.withdraw.bean.BankCardInfo;
import com.dratavan.xchat_android_core.withdraw.bean.BindAliInfo;
import com.dratavan.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.dratavan.xchat_android_core.withdraw.bean.RefreshInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrwaListInfo;
import com.dratavan.xchat_android_core.withdraw.event.ExchangeInfoEvent;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Obtain the shared instance through get(); that instance is the one Helper creates.
 */
public class WithdrawModel extends BaseModel implements IWithdrawModel {

    /**
     * Server result code that requestExchange turns into NotRealNameYetException.
     */
    public static final int NOT_REAL_NAME_BEFORE_WITHDRAW = 10111;

    /**
     * Held only in memory: null until setTaxInfo runs, with no persistence here.
     */
    private TaxInfo taxInfo;

    /**
     * Built once per WithdrawModel from the Api interface below. Every network method in this
     * class goes through this proxy.
     */
    private final Api api = ServiceFactory.create(Api.class);

    public boolean agreeProtocol;

    /**
     * Holder idiom: the JVM initializes Helper, and so builds the instance, on the first call to
     * get(). Class initialization guarantees this happens once, even across threads.
     */
    private static final class Helper {
        public static final WithdrawModel INSTANCE = new WithdrawModel();
    }

    public static WithdrawModel get() {
        return WithdrawModel.Helper.INSTANCE;
    }

    @Override
    public TaxInfo getTaxInfo() {
        return taxInfo;
    }

    @Override
    public void setTaxInfo(TaxInfo taxInfo) {
        this.taxInfo = taxInfo;
    }


    @Override
    public Single<List<WithdrwaListInfo>> getWithdrawList(String accountType) {
        // Unlike getWithdrawUserInfo, threading here is left to RxHelper.handleSchedulers instead
        // of explicit subscribeOn and observeOn calls.
        return api.getWithdrawList(accountType)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<WithdrawInfo> getWithdrawUserInfo(long uid) {
        // The uid is sent as a string. The request runs on the io scheduler, and its result is
        // delivered on the Android main thread.
        return api.getWithdrawInfo(String.valueOf(uid))
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ExchangerInfo> requestExchange(int accountId, long uid, int pid, String paymentPwd, int accountType) {
        // Sends the current login ticket. accountId goes out as bindAccountId, and pid and uid are
        // sent as strings.
        return api.requestExchange(accountId, String.valueOf(uid), String.valueOf(pid), paymentPwd, accountType, AuthModel.get().getTicket())
                .flatMap((Function<ExchangeInfoResult, SingleSource<ExchangerInfo>>) serviceResult -> {
                    // A null body becomes an error that has no message.
                    if (serviceResult == null) {
                        return Single.error(new Throwable());
                    }

                    // Success is checked before any result code, so a successful result is never
                    // turned into one of the exceptions below.
                    if (serviceResult.isSuccess()) {
                        return Single.just(serviceResult.getData());
                    }

                    // Example: a failed result with code 10111 becomes NotRealNameYetException,
                    // carrying both the server message and the code.
                    if (serviceResult.getCode() == NOT_REAL_NAME_BEFORE_WITHDRAW) {
                        return Single.error(new NotRealNameYetException(serviceResult.getMessage(), serviceResult.getCode()));
                    }

                    // Code 30032 becomes RemainNotEnoughException. Any other failure falls through
                    // to a plain Throwable with the server message.
                    if (serviceResult.getCode() == 30032) {
                        return Single.error(new RemainNotEnoughException(serviceResult.getMessage(), serviceResult.getCode()));
                    }

                    return Single.error(new Throwable(serviceResult.getMessage()));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<ExchangerInfo>() {
                    @Override
                    public void accept(ExchangerInfo exchangerInfo) throws Exception {
                        // doOnSuccess comes after observeOn, so ExchangeInfoEvent is posted on the
                        // main thread, and only when the flatMap emitted data.
                        EventBus.getDefault().post(new ExchangeInfoEvent(exchangerInfo));
                    }
                });
    }


    /**
     * 添加支付宝账户
     */
    @Override
    public Single<ServiceResult> addOrEditAlipayInfo(int id, String aliPayAccount, String aliPayAccountName, String idCardNo, String phone, String smsCode) {
        // The uid is read when this method is called, not at subscription, so a Single built
        // before an account switch still carries the earlier uid; the same holds for the other
        // account calls.
        return api.addOrEditAlipayInfo(id, AuthModel.get().getCurrentUid(), aliPayAccount, aliPayAccountName, idCardNo, phone, smsCode)
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * 删除支付宝账户信息
     */
    @Override
    public Single<ServiceResult> delAlipayInfo(int id, String smsCode) {
        return api.delAlipayInfo(AuthModel.get().getCurrentUid(), id, smsCode)
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * 获取支付宝账户列表
     */
    @Override
    public Single<ArrayList<AlipayInfo>> getAlipayInfoList() {
        // Uses handleCommon rather than handleSchAndExce, and the type change from
        // ServiceResult<ArrayList<AlipayInfo>> to ArrayList<AlipayInfo> shows that the transformer
        // emits the unwrapped data.
        return api.getAlipayInfoList(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleCommon());
    }

    /**
     * 设置默认支付宝账户
     */
    @Override
    public Single<ServiceResult> setDefaultAlipay(int id) {
        return api.setDefaultAlipay(AuthModel.get().getCurrentUid(), id)
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * 添加银行卡账户
     */
    @Override
    public Single<ServiceResult> addOrEditBankCardInfo(int id, String bankCardNum, String bankCardName, String bankCardAccountName, String phone, String smsCode) {
        return api.addOrEditBankCardInfo(id, bankCardNum, bankCardName, bankCardAccountName, phone, smsCode)
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * 删除银行卡账户信息
     */
    @Override
    public Single<ServiceResult> delBankCardInfo(int id, String smsCode) {
        return api.delBankCardInfo(AuthModel.get().getCurrentUid(), id, smsCode)
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * 获取银行卡账户列表
     */
    @Override
    public Single<ArrayList<BankCardInfo>> getBankCardInfoList() {
        return api.getBankCardInfoList(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleCommon());
    }

    /**
     * 设置默认银行卡账户
     */
    @Override
    public Single<ServiceResult> setDefaultBankCard(int id) {
        return api.setDefaultBankCard(AuthModel.get().getCurrentUid(), id)
                .compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<String> getSmsCode(long uid, String ticket) {
        // The encrypted params and the sign are both derived from this same two-entry map of
        // ticket and uid.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ticket", ticket);
        paramsMap.put("uid", String.valueOf(uid));
        String params = null;
        String sign = null;
        try {
            params = APIEncryptUtil.encryptParams(paramsMap);
            sign = APIEncryptUtil.paramsToSign(paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The encrypted string and its sign are the only two query parameters sent.
        return api.getSms(params, sign)
                .flatMap((Function<ServiceResult, SingleSource<String>>) stringServiceResult -> {
                    // The message is read before the checks, so a failure carries the server text
                    // and a null result yields an error with an empty message. On success, the
                    // server message itself is the emitted value.
                    String msg = stringServiceResult == null ? "" : stringServiceResult.getMessage();
                    if (stringServiceResult == null || !stringServiceResult.isSuccess()) {
                        return Single.error(new Throwable(msg));
                    }
                    return Single.just(msg);
                })
                .compose(RxHelper.handleSchedulers());

    }

    @Override
    public Single<String> binderAlipay(String aliPayAccount, String aliPayAccountName, String smsCode) {
        // Sends the current uid as text together with the login ticket. The BindAliInfo payload of
        // a successful result is not passed on.
        return api.bindAlipay(String.valueOf(AuthModel.get().getCurrentUid()), aliPayAccount, aliPayAccountName, smsCode, AuthModel.get().getTicket())
                .flatMap(new Function<ServiceResult<BindAliInfo>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<BindAliInfo> result) throws Exception {
                        // Null and unsuccessful results both become an error whose text comes from
                        // RxHelper.getValidMessage, which receives the possibly null result.
                        if (result == null || !result.isSuccess()) {
                            return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                        }
                        // Success emits a fixed confirmation text instead of server data.
                        return Single.just("绑定成功");
                    }
                })
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // RefreshInfo is posted only after a successful bind, and this step is
                        // placed before handleSchedulers is applied.
                        EventBus.getDefault().post(new RefreshInfo());
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> bindBankCard(String bankCardNum, String bankCardName, String smsCode) {
        // handleIgnoreData drops the JsonElement data and yields the Single<String> this method
        // returns.
        return api.apiBindBankCard(bankCardNum, bankCardName, smsCode)
                .compose(RxHelper.handleIgnoreData())
                .doOnSuccess(s -> {
                    // After a successful bind, this posts RefreshInfo and starts a user-info
                    // update whose result and errors are not observed here.
                    EventBus.getDefault().post(new RefreshInfo());
                    //更新用户信息
                    UserModel.get().updateCurrentUserInfo().subscribe();
                });
    }

    @Override
    public Single<String> getBindBankCardTips() {
        // Hands RxHelper.handleCommon a supplier of an empty string along with the response.
        return api.apiBindBankCardTips().compose(RxHelper.handleCommon(() -> ""));
    }

    interface Api {
        @POST("/user/alipay/account/getList")
        Single<ServiceResult<ArrayList<AlipayInfo>>> getAlipayInfoList(@Query("uid") long uid);

        @POST("/user/alipay/account/deleteById")
        Single<ServiceResult> delAlipayInfo(@Query("uid") long uid, @Query("id") int id, @Query("code") String code);

        @POST("/user/alipay/account/setDefaultCount")
        Single<ServiceResult> setDefaultAlipay(@Query("uid") long uid, @Query("id") int id);

        @POST("/withDraw/bound/account")
        Single<ServiceResult> addOrEditAlipayInfo(@Query("id") int id, @Query("uid") long uid,
                                             @Query("aliPayAccount") String aliPayAccount,
                                             @Query("aliPayAccountName") String aliPayAccountName,
                                             @Query("idCardNo") String idCardNo,
                                             @Query("phone") String phone,
                                             @Query("code") String code);

        @POST("/user/bank/account/getList")
        Single<ServiceResult<ArrayList<BankCardInfo>>> getBankCardInfoList(@Query("uid") long uid);


        @POST("/user/bank/account/deleteById")
        Single<ServiceResult> delBankCardInfo(@Query("uid") long uid, @Query("id") int id, @Query("code") String code);


        @POST("/user/bank/account/setDefaultCount")
        Single<ServiceResult> setDefaultBankCard(@Query("uid") long uid, @Query("id") int id);

        @POST("/withDraw/bankCard/bind/account")
        Single<ServiceResult> addOrEditBankCardInfo(@Query("id") int id,
                                               @Query("bankCardNum") String bankCardNum,
                                               @Query("bankCardName") String bankCardName,
                                               @Query("idCardNo") String idCardNo,
                                               @Query("phone") String phone,
                                               @Query("smsCode") String smsCode);

        /**
         * Returns ExchangeInfoResult rather than a generic ServiceResult, and requestExchange
         * unwraps it by hand.
         */
        @POST("/withDraw/v2/withDrawCash")
        Single<ExchangeInfoResult> requestExchange(@Query("bindAccountId") int bindAccountId,
                                              @Query("uid") String uid,
                                              @Query("pid") String pid,
                                              @Query("paymentPwd") String paymentPwd,
                                              @Query("accountType") int accountType,
                                              @Query("ticket") String ticket);


        @GET("/withDraw/findList")
        Single<WithdrawListResult> getWithdrawList(@Query("accountType") String accountType);

        @GET("/withDraw/exchange/account")
        Single<WithdrawUserInfoResult> getWithdrawInfo(@Query("uid") String uid);

        @POST("/withDraw/getSms")
        Single<ServiceResult> getSms(@Query("params") String params, @Query("sign") String sign);

        @POST("/withDraw/bound")
        Single<ServiceResult<BindAliInfo>> bindAlipay(@Query("uid") String params, @Query("aliPayAccount") String sign,
                                                 @Query("aliPayAccountName") String name, @Query("code") String codesign,
                                                 @Query("ticket") String ticket);

        @POST("/withDraw/bankCard/bind")
        Single<ServiceResult<JsonElement>> apiBindBankCard(@Query("bankCardNum") String bankCardNum, @Query("bankCardName") String bankCardName, @Query("smsCode") String smsCode);

        @GET("/withDraw/bankCard/tips")
        Single<ServiceResult<String>> apiBindBankCardTips();
    }
}
