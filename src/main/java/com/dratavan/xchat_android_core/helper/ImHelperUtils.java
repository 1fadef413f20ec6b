/*
 * Sends custom attachments as NetEase chat-room messages. Each method builds a custom
 * ChatRoomMessage and hands it to IMNetEaseManager, which returns the send as a Single. One method
 * reads the target room from AvRoomDataManager; the other takes it from the caller.
 */
package com.dratavan.xchat_android_core.helper;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;

import io.reactivex.Single;

public class ImHelperUtils {
    public static <T extends CustomAttachment> Single<ChatRoomMessage> sendChatRoomMessage(T customAttachment) {
        long roomId = AvRoomDataManager.get().getRoomId();
        // A room id of zero or below ends in an error Single before any message is built, so
        // nothing is sent unless a positive room id is stored.
        if (roomId <= 0) {
            return Single.error(new Throwable("roomId <= 0"));
        }

        //创建并发送消息
        ChatRoomMessage chatRoomMessage =
                ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), customAttachment);

        return IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false);
    }

    /**
     * Uses the given room id string as it is, with no check like the one in sendChatRoomMessage.
     */
    public static <T extends CustomAttachment> Single<ChatRoomMessage> sendCustomMsg(String roomId, T customAttachment) {
        ChatRoomMessage chatRoomMessage =
                ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, customAttachment);

        return IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false);
    }
}
