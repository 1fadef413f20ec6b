package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.standin.MessageImpl;

/** Stand-in for the NIM SDK's builder of chat room messages. */
public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        ChatRoomMessage msg = new MessageImpl(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.text);
        msg.setContent(text);
        return msg;
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        ChatRoomMessage msg = new MessageImpl(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.custom);
        msg.setAttachment(attachment);
        return msg;
    }

    /** A tip, shown locally only. */
    public static ChatRoomMessage createTipMessage(String roomId) {
        return new MessageImpl(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.tip);
    }
}
