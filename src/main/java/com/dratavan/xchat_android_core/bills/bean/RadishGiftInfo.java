/*
 * Read-only record of one radish gift entry: the gift's name, picture URL and count, the amount
 * and currency as display strings, a description and a creation time.
 */
package com.dratavan.xchat_android_core.bills.bean;

/**
 * 萝卜礼物记录的一条
 */
public class RadishGiftInfo {
    private String giftName;
    private String giftPicUrl;
    /**
     * giftNum is an int count, while the amount stays a preformatted string.
     */
    private int giftNum;
    private String amountStr;
    private String currencyStr;
    private String describeStr;
    private long createTime;

    public String getGiftName() {
        return giftName;
    }

    public String getGiftPicUrl() {
        return giftPicUrl;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getAmountStr() {
        return amountStr;
    }

    public String getCurrencyStr() {
        return currencyStr;
    }

    public String getDescribeStr() {
        return describeStr;
    }

    public long getCreateTime() {
        return createTime;
    }
}
