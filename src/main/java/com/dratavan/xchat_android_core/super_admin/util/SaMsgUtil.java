/*
 * Tells whether a second type falls within the super admin subtype range.
 */
package com.dratavan.xchat_android_core.super_admin.util;

import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * 超级管理员 IM 消息（first 50）
 */
public final class SaMsgUtil {
    private SaMsgUtil() {
    }

    /**
     * 501 免cp密 ~ 508 卸任房管 是超管消息
     */
    public static boolean secondIsValid(int second) {
        // Both bounds are inclusive, so any number between the two constants passes, whether or
        // not a constant exists for it.
        return second >= CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_REMOVE_CP_ROOM_LIMIT
                && second <= CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_OUT_ADMIN;
    }
}
