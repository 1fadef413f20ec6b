/*
 * Decides super admin status in three ways. For the logged-in user it reads the cached UserInfo.
 * For a message sender or a room member it reads platformRole from their extension map. The two
 * extension paths share isSuperAdminExt, so a change to the role rule there applies to both.
 */
package com.dratavan.xchat_android_core.super_admin.util;

import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ExtensionUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import java.util.Map;

/**
 * 超级管理员（资料里 platformRole 为 1）的判断
 */
public final class SuperAdminUtil {
    private static final String PLATFORM_ROLE = "platformRole";

    private SuperAdminUtil() {
    }

    /**
     * 当前登录的用户是否超管
     */
    public static boolean isSuperAdmin() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        return userInfo != null && userInfo.isSuperAdmin();
    }

    /**
     * 消息的发送人是否超管
     */
    public static boolean isSuperAdmin(ChatRoomMessage message) {
        if (message == null) {
            return false;
        }
        // The extension is looked up by the sender's own account.
        return isSuperAdminExt(ExtensionUtil.getExtension(message, message.getFromAccount()));
    }

    /**
     * 聊天室成员是否超管
     */
    @SuppressWarnings("unchecked")
    public static boolean isSuperAdmin(ChatRoomMember member) {
        if (member == null || member.getExtension() == null) {
            return false;
        }
        Object ext = member.getExtension().get(member.getAccount());
        // A missing entry or one that is not a map counts as not super admin.
        return ext instanceof Map && isSuperAdminExt((Map<String, Object>) ext);
    }

    public static String getClosePubScreenTips() {
        // Fixed notice text telling users that a super admin closed the public screen.
        return "超级管理员关闭了公屏";
    }

    private static boolean isSuperAdminExt(Map<String, Object> ext) {
        if (ext == null) {
            return false;
        }
        Object role = ext.get(PLATFORM_ROLE);
        // After JSON parsing the role may arrive as a number such as 1.0; dropping ".0" lets 1,
        // 1.0 and "1" match, while 2 and 11.0 (which becomes "11") do not.
        return role != null && "1".equals(String.valueOf(role).replace(".0", ""));
    }
}
