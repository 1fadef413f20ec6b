package com.netease.nim.uikit.common.util;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.standin.Im;

/** Part of the app's customised NIM UIKit (stand-in): the local check of a text against the IM server's anti-spam word list. */
public class AntiSpamUtil {
    /** True when the message's text holds a listed word (it must not be sent). */
    public static boolean checkLocalAntiSpam(ChatRoomMessage message) {
        String content = message.getContent();
        if (content == null) {
            return false;
        }
        for (String word : Im.get().antiSpamWords) {
            if (!word.isEmpty() && content.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
