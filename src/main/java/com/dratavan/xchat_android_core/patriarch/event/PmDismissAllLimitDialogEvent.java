package com.dratavan.xchat_android_core.patriarch.event;

/**
 * 关闭所有家长模式限制弹窗。
 */
public class PmDismissAllLimitDialogEvent {
}
