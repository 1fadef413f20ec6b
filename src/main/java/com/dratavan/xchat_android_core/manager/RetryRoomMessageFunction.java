/*
 * Error handler for room-message sending. It builds one IMNetEaseManager$18 from the
 * IMNetEaseManager singleton and the given arguments, and forwards every throwable to it.
 */
package com.dratavan.xchat_android_core.manager;

import com.dratavan.xchat_android_core.retry.ReconnectListener;
import com.dratavan.xchat_android_core.retry.RetryChatRoomMessage;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

/**
 * sendChatRoomMessageWithRetry 的重试规则：每次失败通知 listener；退出或切换了房间就不再重试，
 * 发送次数未超过 retry 时隔 delay 毫秒再发，否则把错误传下去。
 */
public class RetryRoomMessageFunction implements Function<Throwable, Publisher<?>> {
    /**
     * Built once per instance, so any state the delegate keeps carries over between apply calls.
     */
    private final IMNetEaseManager$18 delegate;

    public RetryRoomMessageFunction(ReconnectListener listener, RetryChatRoomMessage message, int retry, long delay) {
        delegate = new IMNetEaseManager$18(IMNetEaseManager.get(), listener, message, retry, delay);
    }

    @Override
    public Publisher<?> apply(Throwable throwable) throws Exception {
        // Returns the delegate's Publisher unchanged; exceptions from the delegate propagate to
        // the caller.
        return delegate.apply(throwable);
    }
}
