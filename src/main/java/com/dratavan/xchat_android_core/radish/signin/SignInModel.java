/*
 * Wraps the daily sign-in endpoints for the current user. Each method reads the uid from AuthModel
 * at call time and passes it through the Retrofit Api. It then unwraps the ServiceResult with
 * RxHelper.handleCommon or with a flatMap that checks isSuccess. Side effects ride on the streams:
 * a successful sign posts SignInSuccessEvent, and a successful make-up sign records a statistics
 * event. The returned Observables send nothing until a caller subscribes, except signShare, which
 * subscribes itself and returns nothing.
 */
package com.dratavan.xchat_android_core.radish.signin;

import android.util.Log;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.radish.event.SignInSuccessEvent;
import com.dratavan.xchat_android_core.radish.signin.bean.DrawNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.ReceiveTotalRewardInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.ReplenishSignInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.RewardNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDetailInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDrawInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SignInModel extends BaseModel implements ISignInModel {
    /**
     * These are the shareType values for getShareImage, which sends them unchanged as the
     * shareType query.
     */
    public static final int SHARE_TYPE_NORMAL = 1;
    public static final int SHARE_TYPE_REWARD = 2;
    public static final int SHARE_TYPE_DRAW_GOLD = 3;

    private final Api api;

    /**
     * This is a public constructor rather than a singleton like RadishModel, so each instance
     * builds its own Api proxy.
     */
    public SignInModel() {
        api = ServiceFactory.create(Api.class);
    }

    @Override
    public Observable<SignInfo> insertSignDay(int signDay) {
        return null;
    }

    @Override
    public Observable<SignInfo> sign() {
        // The event is posted only after handleCommon passes the result, so a failed sign posts
        // nothing. It fires once per subscription, and subscribing twice sends two sign requests
        // and posts twice.
        return api.sign(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleCommon())
                .doOnNext(signInfo -> {
                    EventBus.getDefault().post(new SignInSuccessEvent());
                });
    }

    @Override
    public Observable<SignDetailInfo> signDetail() {
        return api.signDetail(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Observable<SignDrawInfo> signDraw() {
        return api.signDraw(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Observable<SignInfo> replenishSign(int signDay) {
        // handleGoods is composed before handleCommon, so it sees the raw ServiceResult first. The
        // statistics event carries getReplenishSignNum from the returned SignInfo, which tells
        // apart the first, second and later make-up signs.
        return api.replenishSign(AuthModel.get().getCurrentUid(), signDay)
                .compose(RxHelper.handleGoods())
                .compose(RxHelper.handleCommon())
                .doOnNext(signInfo -> { // 统计补签成功及补签次数
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_RE_SIGN_SUCCESS, "补签成功, 区分第几次补签:" + signInfo.getReplenishSignNum());
                });
    }

    @Override
    public Observable<ReplenishSignInfo> getReplenishSignInfo(int signDay) {
        // signDay is sent as the query of the same name, as replenishSign does.
        return api.getReplenishSignInfo(AuthModel.get().getCurrentUid(), signDay)
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Observable<Boolean> signRemind() {
        // The uid is sent as operUid here. The server's isSuccess flag becomes the emitted value,
        // so a refused request emits false instead of failing the stream at this step.
        return api.signRemind(AuthModel.get().getCurrentUid())
                .flatMap(new Function<ServiceResult<Object>, ObservableSource<? extends Boolean>>() {
                    @Override
                    public ObservableSource<? extends Boolean> apply(ServiceResult<Object> objectServiceResult) throws Exception {
                        boolean isSuccess = objectServiceResult.isSuccess();
                        return Observable.just(isSuccess);
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    @Override
    public void signShare() {
        // Subscribes here without a consumer. Success or failure is only logged, the flatMap
        // completes empty, and the caller receives no result.
        api.signShare(AuthModel.get().getCurrentUid())
                .flatMap(new Function<ServiceResult<Object>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(ServiceResult<Object> objectServiceResult) throws Exception {
                        if (objectServiceResult.isSuccess()) {
                            Log.i("分享统计接口", "ok");
                        } else {
                            Log.i("分享统计接口", "Error");
                        }
                        return Observable.empty();
                    }
                }).compose(RxHelper.handleSchAndExce()).subscribe();
    }

    @Override
    public Observable<String> getShareImage(int shareType, String day, String reward) {
        // A successful result emits getData as the share link. Otherwise the stream fails with a
        // Throwable, so callers see a refused request in onError rather than as a null value.
        return api.getShareImage(AuthModel.get().getCurrentUid(), shareType, day, reward)
                .flatMap(new Function<ServiceResult<String>, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(ServiceResult<String> objectServiceResult) throws Exception {

                        if (objectServiceResult.isSuccess()) {
                            return Observable.just(objectServiceResult.getData());
                        }
                        return Observable.error(new Throwable("分享连接获取失败"));
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Observable<List<DrawNoticeInfo>> drawNotice() {
        // This is the only request sent without a uid, so every user gets the same draw broadcast.
        return api.drawNotice()
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Observable<List<RewardNoticeInfo>> getRewardTodayNotice() {
        // The today and total notices share RewardNoticeInfo as their element type and differ only
        // in endpoint.
        return api.getRewardTodayNotice(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Observable<List<RewardNoticeInfo>> getRewardTotalNotice() {
        return api.getRewardTotalNotice(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Observable<ReceiveTotalRewardInfo> receiveTotalReward(long configId) {
        // configId selects which cumulative reward to claim and is sent as the configId query next
        // to the uid.
        return api.receiveTotalReward(AuthModel.get().getCurrentUid(), configId)
                .compose(RxHelper.handleCommon());
    }

    /**
     * Retrofit interface created by ServiceFactory. Every user-specific endpoint takes the uid as
     * a query parameter, named operUid for signRemind. This also holds for the POST endpoints,
     * which declare no body.
     */
    interface Api {
        /**
         * 补签拉取签到信息
         */
        @GET("/sign/replenish/info")
        Observable<ServiceResult<ReplenishSignInfo>> getReplenishSignInfo(@Query("uid") long uid, @Query("signDay") int signDay);

        /**
         * 签到
         */
        @POST("/sign/sign")
        Observable<ServiceResult<SignInfo>> sign(@Query("uid") long uid);

        /**
         * 补签
         */
        @POST("/sign/replenish")
        Observable<ServiceResult<SignInfo>> replenishSign(@Query("uid") long uid, @Query("signDay") int signDay);

        /**
         * 签到明细
         */
        @POST("/sign/signDetail")
        Observable<ServiceResult<SignDetailInfo>> signDetail(@Query("uid") long uid);

        /**
         * 签到抽奖
         */
        @POST("/sign/draw")
        Observable<ServiceResult<SignDrawInfo>> signDraw(@Query("uid") long uid);

        /**
         * 签到记录
         */
        @GET("/sign/insertSignRecord")
        Observable<ServiceResult<SignInfo>> insertSignRecord(@Query("uid") long uid, @Query("signDay") int signDay);

        /**
         * 签到日历提醒按钮
         */
        @POST("/sign/remind")
        Observable<ServiceResult<Object>> signRemind(@Query("operUid") long operUid);

        /**
         * 签到页面分享
         */
        @POST("/sign/signShare")
        Observable<ServiceResult<Object>> signShare(@Query("uid") long uid);

        /**
         * 签到页面抽奖行播报
         */
        @POST("/sign/drawNotice")
        Observable<ServiceResult<List<DrawNoticeInfo>>> drawNotice();

        /**
         * 签到页面每日奖励行播报
         */
        @POST("/sign/rewardTodayNotice")
        Observable<ServiceResult<List<RewardNoticeInfo>>> getRewardTodayNotice(@Query("uid") long uid);

        /**
         * 签到页面累计奖励行播报
         */
        @POST("/sign/rewardTotalNotice")
        Observable<ServiceResult<List<RewardNoticeInfo>>> getRewardTotalNotice(@Query("uid") long uid);

        /**
         * 分享图片
         */
        @GET("/sign/getShareImage")
        Observable<ServiceResult<String>> getShareImage(@Query("uid") long uid,
                                                        @Query("shareType") int shareType,
                                                        @Query("day") String day,
                                                        @Query("reward") String reward);

        /**
         * 签到页面累计签到领奖
         */
        @POST("/sign/receiveTotalReward")
        Observable<ServiceResult<ReceiveTotalRewardInfo>> receiveTotalReward(@Query("uid") long uid, @Query("configId") long configId);
    }
}
