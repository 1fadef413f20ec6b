package com.dratavan.xchat_android_core.kick;

import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * Room notices a manager sends (a kick, a muted or locked seat). The chat room does not echo a
 * message to its sender, so once it is sent it is put on the sender's own public screen here.
 */
public class KickModel {

    private static final KickModel INSTANCE = new KickModel();

    public static KickModel get() {
        return INSTANCE;
    }

    private KickModel() {
    }

    /** The kick notice was sent to the room; it shows on this side's screen too. */
    public void sendMessage(ChatRoomMessage message) {
        onSendRoomMessageSuccess(message);
    }

    public void onSendRoomMessageSuccess(ChatRoomMessage message) {
        if (message != null) {
            IMNetEaseManager.get().addMessagesImmediately(message);
        }
    }
}
