package com.dratavan.xchat_android_core.radish.event;

/**
 * 签到成功
 */
public class SignInSuccessEvent {
}
