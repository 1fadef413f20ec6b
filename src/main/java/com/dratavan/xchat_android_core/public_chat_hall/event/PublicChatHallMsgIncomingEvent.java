/*
 * Immutable event wrapping one NIM chat-room message; PublicChatHallModel posts one for each
 * incoming message whose session id equals the hall's id.
 */
package com.dratavan.xchat_android_core.public_chat_hall.event;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/** A message of the public chat hall arrived. */
public class PublicChatHallMsgIncomingEvent {
    private final ChatRoomMessage chatRoomMessage;

    public PublicChatHallMsgIncomingEvent(ChatRoomMessage chatRoomMessage) {
        this.chatRoomMessage = chatRoomMessage;
    }

    public ChatRoomMessage getChatRoomMessage() {
        return chatRoomMessage;
    }
}
