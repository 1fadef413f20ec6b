package com.dratavan.xchat_android_core.family.event;

/**
 * 家族币有变化
 */
public class FamilyCurrencyUpdateEvent {
}
