package com.dratavan.xchat_android_core.radish.signin;

import com.dratavan.xchat_android_core.radish.signin.bean.DrawNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.ReceiveTotalRewardInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.ReplenishSignInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.RewardNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDetailInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDrawInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignInfo;

import io.reactivex.Observable;

import java.util.List;

/**
 * 签到接口
 */
public interface ISignInModel {

    /**
     * 签到记录
     */
    Observable<SignInfo> insertSignDay(int signDay);

    /**
     * 签到
     */
    Observable<SignInfo> sign();

    /**
     * 签到明细
     */
    Observable<SignDetailInfo> signDetail();

    /**
     * 签到抽奖
     */
    Observable<SignDrawInfo> signDraw();

    /**
     * 补签
     *
     * @param signDay 补签日期
     */
    Observable<SignInfo> replenishSign(int signDay);

    /**
     * 补签信息
     *
     * @param signDay 补签日期
     */
    Observable<ReplenishSignInfo> getReplenishSignInfo(int signDay);

    /**
     * 签到日历提醒按钮
     */
    Observable<Boolean> signRemind();

    /**
     * 签到页面分享
     */
    void signShare();

    /**
     * 签到页面抽奖行播报
     */
    Observable<List<DrawNoticeInfo>> drawNotice();

    /**
     * 签到页面每日奖励行播报
     */
    Observable<List<RewardNoticeInfo>> getRewardTodayNotice();

    /**
     * 签到页面累计奖励行播报
     */
    Observable<List<RewardNoticeInfo>> getRewardTotalNotice();

    /**
     * 签到页面累计领奖
     */
    Observable<ReceiveTotalRewardInfo> receiveTotalReward(long configId);

    /**
     * 分享图片
     */
    Observable<String> getShareImage(int shareType, String day, String reward);
}
