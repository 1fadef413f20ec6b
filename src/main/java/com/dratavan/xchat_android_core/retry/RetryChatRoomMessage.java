/*
 * Mutable Lombok holder pairing a chat room message with a retry counter that starts at zero.
 */
package com.dratavan.xchat_android_core.retry;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import lombok.Data;

/**
 * 要重发的聊天室消息和已重发的次数
 */
@Data
public class RetryChatRoomMessage {
    private ChatRoomMessage message;
    private int retryCount;
}
