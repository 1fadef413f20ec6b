package com.dratavan.xchat_android_core.auth.event;

/**
 * 账号在别处登录或被踢下线
 */
public class KickOutEvent {
}
