/*
 * Decides what happens after each failure of a chat-room message: wait and signal a retry, or stop
 * with an error. It reports every failure to an optional listener first. It then checks in order
 * whether the room was exited, whether the room changed, and how many retries have been made.
 */
package com.dratavan.xchat_android_core.manager;

import android.text.TextUtils;

import com.dratavan.xchat_android_core.retry.ReconnectListener;
import com.dratavan.xchat_android_core.retry.RetryChatRoomMessage;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

class IMNetEaseManager$18 implements Function<Throwable, Publisher<?>> {
    final IMNetEaseManager manager;
    final ReconnectListener listener;
    final RetryChatRoomMessage retryChatRoomMessage;
    final int maxRetryCount;
    final long delayTime;

    IMNetEaseManager$18(IMNetEaseManager manager, ReconnectListener reconnectListener, RetryChatRoomMessage retryChatRoomMessage, int maxRetryCount, long delayTime) {
        this.manager = manager;
        this.listener = reconnectListener;
        this.retryChatRoomMessage = retryChatRoomMessage;
        this.maxRetryCount = maxRetryCount;
        this.delayTime = delayTime;
    }

    @Override
    public Publisher<?> apply(Throwable throwable) throws Exception {
        // A null or empty throwable message is replaced with a placeholder text, so the listener
        // and the error strings always get some text.
        String message = throwable.getMessage();
        if (TextUtils.isEmpty(message)) {
            message = "未知错误";
        }
        if (this.listener != null) {
            this.listener.onFailed(this.retryChatRoomMessage.getRetryCount(), message);
        }
        String str;
        // Leaving or switching rooms stops retrying even when attempts remain. These two cases
        // replace the original throwable with a new one whose message records the current retry
        // count.
        if (this.manager.isExitRoom()) {
            str = message + ", exited room when ready retry, retryCount:" + this.retryChatRoomMessage.getRetryCount();
            return Flowable.error(new Throwable(str));
        } else if (this.manager.isChangeRoom(this.retryChatRoomMessage.getMessage())) {
            str = message + ", changed room when ready retry, retryCount:" + this.retryChatRoomMessage.getRetryCount();
            return Flowable.error(new Throwable(str));
        } else if (this.retryChatRoomMessage.getRetryCount() <= this.maxRetryCount) {
            return Flowable.timer(this.delayTime, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
        } else {
            return Flowable.error(throwable);
        }
    }
}
