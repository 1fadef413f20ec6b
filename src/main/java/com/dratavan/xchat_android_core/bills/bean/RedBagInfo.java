/*
 * Read-only red packet entry; packetNum is a double, so amounts may carry fractions, next to a
 * long time and a type text.
 */
package com.dratavan.xchat_android_core.bills.bean;

/**
 * 红包账单的一条
 */
public class RedBagInfo {
    private double packetNum;
    private long createTime;
    private String typeStr;

    public double getPacketNum() {
        return packetNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTypeStr() {
        return typeStr;
    }
}
