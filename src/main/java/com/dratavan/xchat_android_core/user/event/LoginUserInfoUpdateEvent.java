package com.dratavan.xchat_android_core.user.event;

/**
 * 登录用户的资料已更新
 */
public class LoginUserInfoUpdateEvent {
}
