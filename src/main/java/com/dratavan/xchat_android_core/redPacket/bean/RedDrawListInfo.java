/*
 * Getter-only holder of a nickname and a packet amount; nothing in this class sets the fields.
 */
package com.dratavan.xchat_android_core.redPacket.bean;

/**
 * 最近提现红包的用户，用于滚动播报
 */
public class RedDrawListInfo {
    private String nick;
    private double packetNum;

    public String getNick() {
        return nick;
    }

    public double getPacketNum() {
        return packetNum;
    }
}
