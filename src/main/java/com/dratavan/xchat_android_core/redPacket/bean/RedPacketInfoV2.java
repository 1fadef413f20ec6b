package com.dratavan.xchat_android_core.redPacket.bean;

import java.io.Serializable;

/**
 * A red packet received, as the popup shows it: where it came from and its amount.
 */
public class RedPacketInfoV2 implements Serializable {

    private String packetName;
    private double packetNum;

    public String getPacketName() {
        return packetName;
    }

    public double getPacketNum() {
        return packetNum;
    }
}
