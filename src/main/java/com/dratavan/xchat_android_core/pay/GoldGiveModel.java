/*
 * Fetches the gift tiers and sends gold to another user. giveGold adds the sender's uid, ticket
 * and encrypted payment password. On success it posts the remaining gold and starts a PayModel
 * wallet refresh, whose own success hook updates the cached wallet. Each instance builds its own
 * API proxy.
 */
package com.dratavan.xchat_android_core.pay;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.GiveInfo;
import com.dratavan.xchat_android_core.pay.event.SendGoldSuccessEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.utils.crypto.CryptoUtils;

import io.reactivex.Single;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 金币赠送：成功后发 SendGoldSuccessEvent（剩余金币）并重新拉钱包
 */
public class GoldGiveModel extends BaseModel implements IGoldGiveModel {

    private interface Api {
        /**
         * Paths start with /, so Retrofit resolves them from the host root, not under the base
         * URL's path.
         */
        @GET("/gold/give/list")
        Single<ServiceResult<List<GiveInfo>>> getGiveItemList();

        @POST("/gold/give")
        Single<ServiceResult<Integer>> giveGold(@Query("uid") long uid,
                                                @Query("targetUid") long targetUid,
                                                @Query("goldNum") int goldNum,
                                                @Query("paymentPwd") String paymentPwd,
                                                @Query("ticket") String ticket);
    }

    private final Api api = ServiceFactory.create(Api.class);

    /**
     * 支付密码与其他页面一样以 DES+Base64 发出
     */
    private static String encrypt(String password) {
        return CryptoUtils.encryptDesBase64(password);
    }

    @Override
    public Single<List<GiveInfo>> getGiveItemList() {
        return api.getGiveItemList().compose(RxHelper.handleCommon());
    }

    @Override
    public Single<Integer> giveGold(long targetUid, int goldNum, String password) {
        // The uid, the ticket and the encrypted password are all computed when giveGold is called,
        // not when the Single is subscribed.
        return api.giveGold(AuthModel.get().getCurrentUid(), targetUid, goldNum, encrypt(password), AuthModel.get().getTicket())
                .compose(RxHelper.handleCommon())
                .doOnSuccess(remain -> {
                    // Runs once per successful subscription, so subscribing twice gives twice the
                    // side effects. The Integer result is widened for the event, for example 1200
                    // becomes 1200.0.
                    EventBus.getDefault().post(new SendGoldSuccessEvent(remain.doubleValue()));
                    // Fire-and-forget: the empty callback ignores both the wallet and any error,
                    // and PayModel.getWalletInfo's success hook caches the wallet and posts
                    // GetWalletInfoEvent.
                    PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).subscribe((w, e) -> {
                    });
                });
    }
}
