package com.dratavan.xchat_android_core.auth.event;

/**
 * 登录完成（IM 也已登录）
 */
public class LoginEvent {
}
