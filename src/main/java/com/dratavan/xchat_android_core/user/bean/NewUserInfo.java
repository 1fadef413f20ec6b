package com.dratavan.xchat_android_core.user.bean;

/**
 * 新人列表里的用户
 */
public class NewUserInfo extends UserInfo {
}
