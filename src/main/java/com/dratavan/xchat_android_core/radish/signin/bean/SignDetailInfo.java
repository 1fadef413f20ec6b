/*
 * Lombok data holder for the sign-in detail response, plus two hand-written boolean readers.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import lombok.Data;

/**
 * 签到明细：/sign/signDetail 的 data
 */
@Data
public class SignDetailInfo {
    /** 本轮累计签到天数 */
    private int totalDay;
    /** 今日是否已签到，1 已签 */
    private int isSign;
    /** 0 不能瓜分，1 可以瓜分，2 已瓜分 */
    private int isDrawGold;
    /** 奖金池金币数 */
    private long showGoldNum;
    /** 本次瓜分获得的金币 */
    private long drawGoldNum;
    /** 瓜分日期说明 */
    private String drawGoldDate;
    /** 今日签到奖励的文案 */
    private String showText;
    private String signPrizeName;
    private boolean canReplenishSign;
    private boolean signRemind;
    /** 今天是本轮第几天 */
    private int todaySignDay;
    private boolean needSignDialog;

    /**
     * The server sends the state as an int, and only 1 counts as signed, so 0 or any other value
     * gives false.
     */
    public boolean isSign() {
        return isSign == 1;
    }

    /**
     * Exposes the reminder flag under a get-prefixed name.
     */
    public boolean getSignRemind() {
        return signRemind;
    }
}
