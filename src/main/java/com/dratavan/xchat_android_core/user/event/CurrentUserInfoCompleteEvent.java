package com.dratavan.xchat_android_core.user.event;

/**
 * 完善资料成功
 */
public class CurrentUserInfoCompleteEvent {
}
