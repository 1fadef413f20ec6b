/*
 * Read-only radish bill entry; the amount arrives as a ready-made string, so the class does no
 * number formatting.
 */
package com.dratavan.xchat_android_core.bills.bean;

/**
 * 一条萝卜账单记录
 */
public class RadishRecordInfo {
    private String describeStr;
    private long createTime;
    private String amountStr;

    public String getDescribeStr() {
        return describeStr;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getAmountStr() {
        return amountStr;
    }
}
