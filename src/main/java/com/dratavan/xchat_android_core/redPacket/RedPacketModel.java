/*
 * Singleton gateway to the red packet endpoints, built through a holder class and sharing one
 * Retrofit Api. Each call unwraps ServiceResult with RxHelper.handleCommon. The balance query also
 * posts a GetRedInfoEvent on both success and failure, so subscribers hear of every balance load.
 * A successful withdrawal starts a fresh balance query, so listeners get the new balance without
 * the caller doing anything.
 */
package com.dratavan.xchat_android_core.redPacket;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.redPacket.bean.RedDrawListInfo;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.dratavan.xchat_android_core.redPacket.bean.WithdrawRedListInfo;
import com.dratavan.xchat_android_core.redPacket.bean.WithdrawRedSucceedInfo;
import com.dratavan.xchat_android_core.redPacket.event.GetRedInfoEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户的现金红包：余额（结果以 GetRedInfoEvent 发出）、提现档位、提现播报和提现
 */
public class RedPacketModel extends BaseModel {

    /**
     * The balance and withdraw calls carry the session ticket from AuthModel; the two list calls
     * send no parameters.
     */
    private interface Api {
        @GET("/statpacket/get")
        Single<ServiceResult<RedPacketInfo>> getRedPacketInfo(@Query("uid") long uid, @Query("ticket") String ticket);

        @GET("/redpacket/drawlist")
        Single<ServiceResult<List<RedDrawListInfo>>> getRedDrawList();

        @GET("/redpacket/list")
        Single<ServiceResult<List<WithdrawRedListInfo>>> getRedList();

        @POST("/redpacket/withdraw")
        Single<ServiceResult<WithdrawRedSucceedInfo>> withdraw(@Query("uid") long uid,
                                                              @Query("packetId") int packetId,
                                                              @Query("paymentPwd") String paymentPwd,
                                                              @Query("ticket") String ticket);
    }

    /**
     * Field initializers run before the private constructor body, so api is ready by the time
     * INSTANCE is published.
     */
    private final Api api = ServiceFactory.create(Api.class);

    private static final class Helper {
        public static final RedPacketModel INSTANCE = new RedPacketModel();
    }

    public static RedPacketModel get() {
        return Helper.INSTANCE;
    }

    private RedPacketModel() {
    }

    /**
     * The Single is cold: the request and the event posting happen only when it is subscribed,
     * once per subscription. On error the message goes through String.valueOf, so a null message
     * becomes the text "null" and the event's error is never null.
     */
    public Single<RedPacketInfo> getRedPacketInfo() {
        return api.getRedPacketInfo(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleCommon())
                .doOnSuccess(info -> EventBus.getDefault().post(new GetRedInfoEvent(info, null)))
                .doOnError(e -> EventBus.getDefault().post(new GetRedInfoEvent(null, String.valueOf(e.getMessage()))));
    }

    public Single<List<RedDrawListInfo>> getRedDrawList() {
        return api.getRedDrawList().compose(RxHelper.handleCommon());
    }

    public Single<List<WithdrawRedListInfo>> getRedList() {
        return api.getRedList().compose(RxHelper.handleCommon());
    }

    /**
     * password 已加密
     */
    public Single<WithdrawRedSucceedInfo> getRedWithdraw(long uid, int packetId, String password) {
        // The nested balance subscription ignores both its result and its error; its only effect
        // is the GetRedInfoEvent it posts. It starts in doOnSuccess, before the withdraw result
        // reaches the caller, but the balance request itself finishes later.
        return api.withdraw(uid, packetId, password, AuthModel.get().getTicket())
                .compose(RxHelper.handleCommon())
                .doOnSuccess(info -> getRedPacketInfo().subscribe((i, e) -> {
                }));
    }
}
