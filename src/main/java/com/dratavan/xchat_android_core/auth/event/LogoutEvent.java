package com.dratavan.xchat_android_core.auth.event;

/**
 * 已登出，账号信息已清空
 */
public class LogoutEvent {
}
