/*
 * Read-only record with getters and no setters. goldNum is a double, so fractional amounts are
 * kept, and every field keeps its Java default of 0, null or false when never assigned.
 */
package com.dratavan.xchat_android_core.bills.bean;

/**
 * 支出类账单的一条（礼物支出、充值记录）；limitContent 为真时金币数前不加 "+"
 */
public class ExpendInfo {
    private double goldNum;
    private long recordTime;
    private String showStr;
    private String giftName;
    private String giftPic;
    private String targetNick;
    private boolean limitContent;

    public double getGoldNum() {
        return goldNum;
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

    public boolean isLimitContent() {
        return limitContent;
    }
}
