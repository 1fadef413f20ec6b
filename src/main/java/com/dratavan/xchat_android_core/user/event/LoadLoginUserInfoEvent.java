package com.dratavan.xchat_android_core.user.event;

/**
 * 登录用户的资料已拉取完成
 */
public class LoadLoginUserInfoEvent {
}
