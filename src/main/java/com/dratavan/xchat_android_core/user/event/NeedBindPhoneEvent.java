package com.dratavan.xchat_android_core.user.event;

/**
 * 登录用户还没有绑定手机
 */
public class NeedBindPhoneEvent {
}
