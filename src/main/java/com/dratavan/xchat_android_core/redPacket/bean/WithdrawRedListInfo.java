/*
 * One withdrawal tier, with getters for its id and amount.
 */
package com.dratavan.xchat_android_core.redPacket.bean;

/**
 * 红包提现档位；isSelected 只在本地列表里用
 */
public class WithdrawRedListInfo {
    private int packetId;
    private double packetNum;
    /**
     * transient keeps this UI flag out of serialization, so a newly built object always starts
     * unselected.
     */
    public transient boolean isSelected;

    public int getPacketId() {
        return packetId;
    }

    public double getPacketNum() {
        return packetNum;
    }
}
