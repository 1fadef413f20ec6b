package com.dratavan.xchat_android_core.super_admin.util;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.RoomRoleOpt;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.super_admin.attachment.SuperAdminOpAttachment;
import com.dratavan.xchat_android_core.super_admin.bean.SaOpInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;

import java.util.Map;

/**
 * A super admin's kicks in a room. A kick's extension carries the operator's role: 1 for a
 * super admin, 2 for the room's own managers.
 */
public final class SAdminOptUtil {

    private static final String ROLE = "role";

    private SAdminOptUtil() {
    }

    /** Whether a super admin did the kick (role 1 in the kick's extension). */
    public static boolean isOptBySAdmin(ChatRoomKickOutEvent event) {
        if (event == null || event.getExtension() == null) {
            return false;
        }
        Object role = event.getExtension().get(ROLE);
        return role != null && "1".equals(String.valueOf(role).replace(".0", ""));
    }

    /**
     * A super admin kicking a user who is not a room manager: the room is told (507) and true is
     * returned, so the caller leaves the kick itself to the server. Anyone else gets false.
     */
    public static boolean kickOutNormalUser(String targetUid, String nick, Map<String, Object> optExt) {
        if (!SuperAdminUtil.isSuperAdmin() || AvRoomDataManager.get().isRoomAdmin(targetUid)) {
            return false;
        }
        sendOpMessage(CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_OUT_ROOM, targetUid, nick);
        return true;
    }

    /**
     * A super admin kicking a room manager relieves the manager of the role instead (508), and
     * true is returned. Anyone else, or a target who is no manager, gets false.
     */
    public static boolean kickOutRoomAdmin(String targetUid, String nick) {
        if (!SuperAdminUtil.isSuperAdmin() || !AvRoomDataManager.get().isRoomAdmin(targetUid)) {
            return false;
        }
        AvRoomModel.get().setMemberRole(Long.parseLong(targetUid), RoomRoleOpt.OptManager, false)
                .subscribe((member, error) -> {
                    if (error == null) {
                        sendOpMessage(CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_OUT_ADMIN, targetUid, nick);
                    }
                });
        return true;
    }

    private static void sendOpMessage(int second, String targetUid, String nick) {
        SuperAdminOpAttachment attachment = new SuperAdminOpAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SUPER_ADMIN, second);
        SaOpInfo info = new SaOpInfo();
        info.setHandleUid(String.valueOf(AuthModel.get().getCurrentUid()));
        UserInfo me = UserModel.get().getCacheLoginUserInfo();
        info.setHandleNick(me == null ? "" : me.getNick());
        info.setTargetUid(targetUid);
        info.setTargetNick(nick);
        attachment.setInfo(info);
        IMNetEaseManager.get().sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(
                String.valueOf(AvRoomDataManager.get().getRoomId()), attachment), false)
                .subscribe((message, error) -> {
                    if (error == null) {
                        IMNetEaseManager.get().addMessagesImmediately(message);
                    }
                });
    }
}
