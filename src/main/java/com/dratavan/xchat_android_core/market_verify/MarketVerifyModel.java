/*
 * Singleton that holds the market-review flag and wraps two server calls.
 * loadVersionConfigFromServer stores the answer and posts MarketVerifyUpdateEvent so listeners
 * re-read isMarketChecking. loadLoginTip returns the login tips unwrapped.
 */
package com.dratavan.xchat_android_core.market_verify;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.LoginTipsInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.market_verify.event.MarketVerifyUpdateEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 应用商店审核开关：本版本在商店审核中时，页面隐藏审核不宜展示的入口（isMarketChecking）
 */
public class MarketVerifyModel extends BaseModel {

    /**
     * Retrofit proxy, created once with the singleton.
     */
    private final Api api = ServiceFactory.create(Api.class);

    /**
     * 服务端答复前按不在审核中处理
     */
    private boolean marketChecking;

    /**
     * Holder idiom: the instance is built when get first touches Helper, and class initialization
     * makes that thread-safe without locking.
     */
    private static final class Helper {
        public static final MarketVerifyModel INSTANCE = new MarketVerifyModel();
    }

    public static MarketVerifyModel get() {
        return Helper.INSTANCE;
    }

    private MarketVerifyModel() {
    }

    public boolean isMarketChecking() {
        return marketChecking;
    }

    /**
     * 向服务端查版本是否在审核中（渠道由公共参数带上），存下后发 MarketVerifyUpdateEvent
     *
     * @param version 要查的版本名，null 为本包的版本（公共参数 appVersion）
     */
    public Single<Boolean> loadVersionConfigFromServer(String version) {
        // The flag changes and the event posts only on success, so an error keeps the previous
        // value and posts no event.
        return api.loadVersionConfig(version)
                .compose(RxHelper.handleCommon())
                .doOnSuccess(checking -> {
                    marketChecking = checking;
                    EventBus.getDefault().post(new MarketVerifyUpdateEvent());
                });
    }

    /**
     * 登录页的提示和第三方登录（微信、QQ）开关
     */
    public Single<LoginTipsInfo> loadLoginTip() {
        // Schedulers are applied first and handleBeanData then unwraps the result, so errors from
        // a failed result arrive on the same thread as data.
        return api.loadLoginTip()
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    private interface Api {
        @GET("/login/tips")
        Single<ServiceResult<LoginTipsInfo>> loadLoginTip();

        @GET("/version/get")
        Single<ServiceResult<Boolean>> loadVersionConfig(@Query("version") String version);
    }
}
