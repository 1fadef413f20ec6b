package com.dratavan.xchat_android_core.room.queuing_mic.event;

/**
 * 房间礼物特效开关有变化。
 */
public class HasAnimationEffect {
}
