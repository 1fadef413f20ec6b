/*
 * Plain Lombok data holder for one reward row; getReceive is written by hand to expose the claimed
 * flag under a get-prefixed name.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import lombok.Data;

/**
 * 签到奖励（每日一行或累计一行）
 */
@Data
public class RewardNoticeInfo {
    /** 第几天的奖励 / 累计几天的奖励 */
    private int signDays;
    private String signRewardName;
    private long signRewardConfigId;
    private String icon;
    /** 2 为补签得到的 */
    private int signType;
    /** 是否已领取 */
    private boolean receive;
    private boolean canReplenishSign;

    public boolean getReceive() {
        return receive;
    }
}
