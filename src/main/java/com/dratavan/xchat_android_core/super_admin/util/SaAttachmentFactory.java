/*
 * Builds, without sending, a chat room custom message announcing a super admin's seat mute or
 * lock. The operator is the logged-in user, taken from AuthModel and the cached user info. The
 * room id comes from AvRoomDataManager at call time.
 */
package com.dratavan.xchat_android_core.super_admin.util;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.super_admin.attachment.SuperAdminOpAttachment;
import com.dratavan.xchat_android_core.super_admin.bean.SaOpInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * Room messages announcing a super admin's operation (first 50).
 */
public final class SaAttachmentFactory {

    private SaAttachmentFactory() {
    }

    /**
     * type 1 announces a muted seat (504), type 2 a locked seat (503); the seat is the target.
     */
    public static ChatRoomMessage createMuteOrLockChatRoomMessage(int position, int type) {
        // Any type other than 1 gets the lock subtype, so type 0 or 3 is announced as a lock.
        SuperAdminOpAttachment attachment = new SuperAdminOpAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SUPER_ADMIN,
                type == 1 ? CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_MUTE_MIC
                        : CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_LOCK_MIC);
        SaOpInfo info = new SaOpInfo();
        info.setHandleUid(String.valueOf(AuthModel.get().getCurrentUid()));
        UserInfo me = UserModel.get().getCacheLoginUserInfo();
        // Without cached user info the nick is an empty string; the uid is set either way.
        info.setHandleNick(me == null ? "" : me.getNick());
        // The position is stored as text, so seat 3 becomes "3"; targetNick is never set here.
        info.setTargetUid(String.valueOf(position));
        attachment.setInfo(info);
        return ChatRoomMessageBuilder.createChatRoomCustomMessage(
                String.valueOf(AvRoomDataManager.get().getRoomId()), attachment);
    }
}
