/*
 * Serializable Lombok holder for one award; prodType and prodValue are strings, while expireDays
 * is an int.
 */
package com.dratavan.xchat_android_core.monsterhunting.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 打怪兽的一件奖励；prodType 1 货币，2 靓号，3 有期限的物品，4 其他
 */
@Data
public class MonsterHuntingReward implements Serializable {
    private String prodType;
    private String prodName;
    private String prodImage;
    private String prodValue;
    private int expireDays;
}
