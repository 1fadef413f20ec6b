/*
 * Static utility that sends a room gift message through IMNetEaseManager with retries. It wraps
 * the message in a RetryChatRoomMessage before sending and unwraps the sent message on success.
 * Each failed attempt is logged at info level together with its count.
 */
package com.dratavan.xchat_android_core.retry;

import android.util.Log;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import io.reactivex.Single;

/**
 * 房间里送礼消息的发送：失败时按 RetryRoomMessageFunction 的规则重发，并记日志
 */
public final class ImRetryManager {
    private static final String TAG = "ImRetryManager";
    /**
     * 最多重发次数
     */
    private static final int MAX_RETRY = 3;
    /**
     * 两次发送的间隔，毫秒
     */
    private static final long RETRY_DELAY = 1000;

    /**
     * Private constructor: the class has only static members and is never instantiated.
     */
    private ImRetryManager() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logIde(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * 发送房间礼物消息，成功时给出发出的消息
     */
    public static Single<ChatRoomMessage> sendRoomGiftMsg(ChatRoomMessage message) {
        // The wrapper's retryCount starts at Java's default of 0, since nothing sets it here.
        RetryChatRoomMessage retryMessage = new RetryChatRoomMessage();
        retryMessage.setMessage(message);
        // Up to three retries one second apart are handed to IMNetEaseManager. The listener only
        // logs each failure and does not change the result or the flow.
        return IMNetEaseManager.get()
                .sendChatRoomMessageWithRetry(retryMessage, MAX_RETRY, RETRY_DELAY,
                        (retryCount, error) -> log("send gift msg failed, retryCount:" + retryCount + ", " + error))
                .map(RetryChatRoomMessage::getMessage);
    }
}
