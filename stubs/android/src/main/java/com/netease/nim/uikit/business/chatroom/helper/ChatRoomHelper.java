package com.netease.nim.uikit.business.chatroom.helper;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.standin.Im;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the NIM UIKit's chat room helper. */
public class ChatRoomHelper {
    /** Puts the sender's role in the room (MemberType name) into the message's remote extension under "type". */
    public static void buildMemberTypeInRemoteExt(ChatRoomMessage message, String roomId) {
        Map<String, Object> ext = message.getRemoteExtension() == null ? new HashMap<>() : new HashMap<>(message.getRemoteExtension());
        ext.put("type", Im.get().rooms.myMemberType(roomId).name());
        message.setRemoteExtension(ext);
    }
}
