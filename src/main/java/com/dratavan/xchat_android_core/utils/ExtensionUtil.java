/*
 * Reads and writes two extension maps on a NIM chat room message. The remote extension holds
 * profile maps keyed by account, and the local extension holds the welcome_local flag.
 * setWelcomeLocal copies the current local map, adds the flag and sets the copy back, so other
 * local keys survive.
 */
package com.dratavan.xchat_android_core.utils;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天室消息的扩展字段：远端扩展里按账号存着发送人的资料；本地扩展里记着欢迎语是否已本地处理过
 */
public final class ExtensionUtil {
    private static final String KEY_WELCOME_LOCAL = "welcome_local";

    private ExtensionUtil() {
    }

    /**
     * 消息远端扩展里 account 的资料，没有时为 null
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getExtension(ChatRoomMessage message, String account) {
        if (message == null || account == null) {
            return null;
        }
        Map<String, Object> remote = message.getRemoteExtension();
        if (remote == null) {
            return null;
        }
        Object ext = remote.get(account);
        // Anything under that account that is not a Map, including a missing entry, gives null;
        // the cast is unchecked.
        return ext instanceof Map ? (Map<String, Object>) ext : null;
    }

    public static boolean isWelcomeLocal(ChatRoomMessage message) {
        Map<String, Object> local = message.getLocalExtension();
        // Boolean.TRUE.equals returns false for a missing key or a non-Boolean value.
        return local != null && Boolean.TRUE.equals(local.get(KEY_WELCOME_LOCAL));
    }

    public static void setWelcomeLocal(ChatRoomMessage message, boolean welcomeLocal) {
        Map<String, Object> local = message.getLocalExtension();
        // Copies into a new HashMap instead of changing the map the message returned, then hands
        // the copy back through setLocalExtension.
        local = local == null ? new HashMap<>() : new HashMap<>(local);
        local.put(KEY_WELCOME_LOCAL, welcomeLocal);
        message.setLocalExtension(local);
    }
}
