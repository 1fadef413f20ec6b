/*
 * Maps a message's first code to an attachment class and later builds instances by reflection, so
 * other modules can add message types that this code does not list.
 */
package com.dratavan.xchat_android_core.im.custom;

import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 由模块自己注册的自定义消息：first -> 附件类（需有 (int first, int second) 构造）
 */
public class AttachManager {

    private static final Map<Integer, Class<? extends CustomAttachment>> attachments = new ConcurrentHashMap<>();

    public static void register(int first, Class<? extends CustomAttachment> clazz) {
        // Registering the same first again replaces the earlier class.
        attachments.put(first, clazz);
    }

    /**
     * 按 first 取注册的附件类并创建；没注册或创建失败时为 null
     */
    public static CustomAttachment getCustomAttachment(int first, int second) {
        Class<? extends CustomAttachment> clazz = attachments.get(first);
        if (clazz == null) {
            return null;
        }
        try {
            // The class needs a public (int, int) constructor; if it lacks one or the constructor
            // throws, the result is null.
            return clazz.getConstructor(int.class, int.class).newInstance(first, second);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
