package com.dratavan.xchat_android_core.module_hall.hall.event;

/**
 * 当前用户的公会变了，HallManager 据此刷新公会信息
 */
public class UserHallUpdateEvent {
}
