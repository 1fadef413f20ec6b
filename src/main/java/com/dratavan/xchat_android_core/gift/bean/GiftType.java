/*
 * Gift category codes 1 to 4, kept as int constants rather than an enum.
 */
package com.dratavan.xchat_android_core.gift.bean;

/**
 * 礼物类型
 */
public class GiftType {
    // Normal Gift
    public static final int LIGHT_CHAT = 1;
    // interactive Gift
    public static final int GAME = 2;
    public static final int LUCKY_BAG = 3;
    public static final int CARDS = 4;
}
