package com.dratavan.xchat_android_core.pay.event;

/** The login user made its first recharge: the gift panel refreshes its first-recharge offer. */
public class FirstRechargeEvent {
}
