/*
 * Getter-only result of a successful withdrawal: one double amount.
 */
package com.dratavan.xchat_android_core.redPacket.bean;

/**
 * 红包提现成功，packetNum 为剩下的红包金额
 */
public class WithdrawRedSucceedInfo {
    private double packetNum;

    public double getPacketNum() {
        return packetNum;
    }
}
