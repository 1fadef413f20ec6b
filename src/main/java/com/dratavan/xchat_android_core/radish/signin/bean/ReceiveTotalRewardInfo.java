/*
 * Lombok data holder with the day count and the prize's name and picture.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import lombok.Data;

/**
 * 累计签到领奖结果
 */
@Data
public class ReceiveTotalRewardInfo {
    private int signDays;
    private String prizeName;
    private String prizePic;
}
