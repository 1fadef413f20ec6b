package com.dratavan.xchat_android_core.room.event;

/**
 * 清空房间公屏。
 */
public class RoomClearScreenEvent {
}
