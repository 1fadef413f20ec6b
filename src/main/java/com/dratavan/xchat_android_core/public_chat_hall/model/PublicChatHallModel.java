package com.dratavan.xchat_android_core.public_chat_hall.model;

import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import io.reactivex.Single;

/**
 * 公聊大厅的消息发送
 */
public class PublicChatHallModel {
    private static volatile PublicChatHallModel instance;

    public static PublicChatHallModel get() {
        if (instance == null) {
            synchronized (PublicChatHallModel.class) {
                if (instance == null) {
                    instance = new PublicChatHallModel();
                }
            }
        }
        return instance;
    }

    public Single<ChatRoomMessage> sendChatRoomMessage(ChatRoomMessage message, boolean resend) {
        return IMNetEaseManager.get().sendChatRoomMessage(message, resend);
    }
}
