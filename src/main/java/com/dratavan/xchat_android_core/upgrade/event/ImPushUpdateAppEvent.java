package com.dratavan.xchat_android_core.upgrade.event;

/**
 * IM 广播推送了新版本：当前页面检查并弹出更新
 */
public class ImPushUpdateAppEvent {
}
