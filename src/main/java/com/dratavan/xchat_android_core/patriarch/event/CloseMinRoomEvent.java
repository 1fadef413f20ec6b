package com.dratavan.xchat_android_core.patriarch.event;

/**
 * 关闭最小化的房间。
 */
public class CloseMinRoomEvent {
}
