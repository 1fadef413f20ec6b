package com.dratavan.xchat_android_core.room.event;

/**
 * 房间管理员有变化。
 */
public class RoomManagerEvent {
}
