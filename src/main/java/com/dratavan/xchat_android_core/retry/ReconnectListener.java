/*
 * Callback for failed chat room sends, with a single method.
 */
package com.dratavan.xchat_android_core.retry;

/**
 * 聊天室消息发送失败（每次失败都会回调，包括最后一次），retryCount 为已发送的次数
 */
public interface ReconnectListener {
    void onFailed(int retryCount, String message);
}
