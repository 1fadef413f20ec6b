/*
 * Read-only record holding three separate amounts, all doubles, and two nickname and avatar pairs:
 * one for the target and one for the user. Every field keeps its Java default when never assigned.
 * The uid field has no getter in this class.
 */
package com.dratavan.xchat_android_core.bills.bean;

/**
 * 收入类账单的一条（礼物收入、聊天收入、提现）
 */
public class IncomeInfo {
    private long uid;
    private double goldNum;
    private double diamondNum;
    /**
     * money is kept apart from goldNum and diamondNum, and an unset amount reads as 0.0.
     */
    private double money;
    private long recordTime;
    private String showStr;
    private String giftName;
    private String giftPic;
    private String targetNick;
    private String targetAvatar;
    private String userNick;
    private String userAvatar;

    public double getGoldNum() {
        return goldNum;
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    public double getMoney() {
        return money;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public String getShowStr() {
        return showStr;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }
}
