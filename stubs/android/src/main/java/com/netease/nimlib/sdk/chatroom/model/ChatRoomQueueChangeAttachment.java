package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType;

/** Stand-in for the NIM SDK's notification of a chat room queue change. */
public class ChatRoomQueueChangeAttachment extends ChatRoomNotificationAttachment {
    private ChatRoomQueueChangeType chatRoomQueueChangeType;
    private String key;
    private String content;

    public ChatRoomQueueChangeType getChatRoomQueueChangeType() {
        return chatRoomQueueChangeType;
    }

    public void setChatRoomQueueChangeType(ChatRoomQueueChangeType chatRoomQueueChangeType) {
        this.chatRoomQueueChangeType = chatRoomQueueChangeType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
