package com.dratavan.xchat_android_core.withdraw.event;

/**
 * 用户在提示里同意了绑定提现账户
 */
public class AgreeBindAccountEvent {
}
