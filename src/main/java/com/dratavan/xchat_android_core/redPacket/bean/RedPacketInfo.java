/*
 * Serializable red packet data with Lombok accessors. Amounts are doubles and the count is an int.
 */
package com.dratavan.xchat_android_core.redPacket.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 收到的红包
 */
@Data
public class RedPacketInfo implements Serializable {
    private String packetName;
    private double packetNum;
    private double chargeBonus;
    private int registerCout;
}
