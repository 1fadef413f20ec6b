/*
 * Holds the current user's wallet in memory and wraps the charge, exchange, redeem code and phone
 * endpoints. The single instance registers on the default EventBus when first created, so the
 * login and logout handlers fire only after something has called get(). Besides the setter,
 * getWalletInfo for the current uid and exchangeGold replace the cache, login and logout clear it,
 * and minusGold edits it in place. Fetch, exchange and deduction each post an event so listeners
 * reread getCurrentWalletInfo. Most calls read the uid and ticket from AuthModel at call time.
 */
package com.dratavan.xchat_android_core.pay;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.ChargeBean;
import com.dratavan.xchat_android_core.pay.bean.MatchCharge;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 金币/钻石钱包：缓存当前用户的钱包，拉取后发 GetWalletInfoEvent，本地扣减后发 UpdateWalletInfoEvent。
 * 登录后即拉取该账号的钱包，退出登录时清空，礼物面板等直接读缓存的地方拿到的总是当前账号的钱包
 */
public class PayModel extends BaseModel {

    private final Api api = ServiceFactory.create(Api.class);

    /**
     * Shared between the event handlers, the network success hooks and minusGold; it is replaced
     * or edited, never merged.
     */
    private WalletInfo walletInfo;

    /**
     * 首充成功后置位，充值页回到前台时据此重新拉商品列表（首充商品会下架）
     */
    private boolean firstChargeSuccess;

    private static final class Helper {
        public static final PayModel INSTANCE = new PayModel();
    }

    public static PayModel get() {
        return Helper.INSTANCE;
    }

    private PayModel() {
        // Registering here ties the subscription to the first get(); the holder keeps this
        // instance for the life of the process.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Cleared before the fetch, so readers see null rather than the previous account's wallet
        // until the new one arrives; the empty callback ignores the result and any error.
        walletInfo = null;
        getWalletInfo(AuthModel.get().getCurrentUid()).subscribe((info, error) -> {
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        walletInfo = null;
    }

    /**
     * 上次拉到的钱包，还没拉过时为 null
     */
    public WalletInfo getCurrentWalletInfo() {
        return walletInfo;
    }

    public void setCurrentWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }

    /**
     * Only setFirstChargeSuccess changes this flag; nothing here resets it.
     */
    public boolean isFirstChargeSuccess() {
        return firstChargeSuccess;
    }

    public void setFirstChargeSuccess(boolean firstChargeSuccess) {
        this.firstChargeSuccess = firstChargeSuccess;
    }

    /**
     * 充值商品列表，channel 1 为金币充值
     */
    public Single<List<ChargeBean>> getChargeList(int channel) {
        // channel goes out as the channelType query parameter.
        return api.getChargeList(channel).compose(RxHelper.handleCommon());
    }

    /**
     * 钻石兑换金币，payPwd 为已加密的支付密码；成功后缓存并通知新的钱包
     */
    public Single<WalletInfo> exchangeGold(int diamondNum, int goldNum, String payPwd) {
        return api.exchangeGold(AuthModel.get().getCurrentUid(), diamondNum, goldNum, payPwd, AuthModel.get().getTicket())
                .compose(RxHelper.handleCommon())
                .doOnSuccess(info -> {
                    // The wallet the server returns replaces the cache wholesale; a failure leaves
                    // the cache as it was.
                    walletInfo = info;
                    EventBus.getDefault().post(new UpdateWalletInfoEvent());
                });
    }

    /**
     * 兑换码充值，成功时给出到账的金币数
     */
    public Single<Integer> requestCDKeyCharge(String code) {
        return api.cdKeyCharge(AuthModel.get().getCurrentUid(), code, AuthModel.get().getTicket())
                .compose(RxHelper.handleCommon());
    }

    /**
     * 校验发到手机上的验证码
     */
    public Single<String> verifyCode(String phone, String code) {
        // The uid and the ticket are read when verifyCode is called.
        return api.verifyCode(phone, code, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleIgnoreData())
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * 换绑手机，结果原样给出
     */
    public Single<ServiceResult<String>> bindPhone(String uid, String phone, String code, String ticket) {
        // Unlike the other calls, uid and ticket come from the caller, and the ServiceResult is
        // handed back without unwrapping.
        return api.bindPhone(uid, phone, code, ticket).compose(RxHelper.handleSchAndExce());
    }

    public Single<WalletInfo> getWalletInfo(long uid) {
        return api.getWallet(uid)
                .compose(RxHelper.handleCommon())
                .doOnSuccess(info -> {
                    // Compared at completion time: a result for another uid, or one that lands
                    // after the account changed, still reaches the subscriber but is neither
                    // cached nor announced.
                    if (uid != AuthModel.get().getCurrentUid()) {
                        return;
                    }
                    walletInfo = info;
                    EventBus.getDefault().post(new GetWalletInfoEvent());
                });
    }

    /**
     * 送礼成功后在本地扣金币，不足时记为 0
     */
    public void minusGold(int amount) {
        if (walletInfo == null) {
            return;
        }
        // Example: 50 gold minus an 80 gift gives -30, which is stored as 0. A null cache skips
        // both the change and the event.
        double gold = walletInfo.goldNum - amount;
        walletInfo.goldNum = gold < 0 ? 0 : gold;
        EventBus.getDefault().post(new UpdateWalletInfoEvent());
    }

    /**
     * 当前用户是否还没充值过（礼物面板据此显示首充入口）
     */
    public Single<Boolean> isFirstCharge() {
        return api.isFirstCharge(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleCommon());
    }

    /**
     * 充值有礼：当前用户要不要弹活动页，以及页面地址
     */
    public Single<MatchCharge> getMatchCharge() {
        return api.getMatchCharge(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleCommon());
    }

    /**
     * Every path starts with /, so Retrofit resolves each one from the host root.
     */
    private interface Api {
        /**
         * 金币钱包（与 RadishModel 同一个接口，不带 currencyType）
         */
        @GET("/wallet/get")
        Single<ServiceResult<WalletInfo>> getWallet(@Query("uid") long uid);

        @GET("/charge/isFirst")
        Single<ServiceResult<Boolean>> isFirstCharge(@Query("uid") long uid, @Query("ticket") String ticket);

        @GET("/charge/activity/match")
        Single<ServiceResult<MatchCharge>> getMatchCharge(@Query("uid") long uid, @Query("ticket") String ticket);

        @GET("/chargeprod/list")
        Single<ServiceResult<List<ChargeBean>>> getChargeList(@Query("channelType") int channelType);

        @POST("/change/gold")
        Single<ServiceResult<WalletInfo>> exchangeGold(@Query("uid") long uid,
                                                       @Query("diamondNum") int diamondNum,
                                                       @Query("goldNum") int goldNum,
                                                       @Query("paymentPwd") String paymentPwd,
                                                       @Query("ticket") String ticket);

        @POST("/redeemcode/use")
        Single<ServiceResult<Integer>> cdKeyCharge(@Query("uid") long uid,
                                                   @Query("code") String code,
                                                   @Query("ticket") String ticket);

        @POST("/withDraw/phoneCode")
        Single<ServiceResult<String>> verifyCode(@Query("phone") String phone,
                                                 @Query("code") String code,
                                                 @Query("uid") long uid,
                                                 @Query("ticket") String ticket);

        @POST("/user/replace")
        Single<ServiceResult<String>> bindPhone(@Query("uid") String uid,
                                                @Query("phone") String phone,
                                                @Query("smsCode") String smsCode,
                                                @Query("ticket") String ticket);
    }
}
