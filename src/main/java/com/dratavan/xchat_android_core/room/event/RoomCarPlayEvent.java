package com.dratavan.xchat_android_core.room.event;

/**
 * 进房座驾特效播完了。
 */
public class RoomCarPlayEvent {
}
