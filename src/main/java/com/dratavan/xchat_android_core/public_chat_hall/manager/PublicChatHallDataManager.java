package com.dratavan.xchat_android_core.public_chat_hall.manager;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

/**
 * 公聊大厅：它的聊天室 id 和 uid，来自 /client/init
 */
public class PublicChatHallDataManager {

    private long publicChatHallId;
    private String publicChatHallUid;
    /** The login user as a member of the hall's chat room, once entered. */
    public ChatRoomMember mOwnerMember;

    private static final class Helper {
        public static final PublicChatHallDataManager INSTANCE = new PublicChatHallDataManager();
    }

    public static PublicChatHallDataManager get() {
        return Helper.INSTANCE;
    }

    private PublicChatHallDataManager() {
    }

    public long getPublicChatHallId() {
        return publicChatHallId;
    }

    public void setPublicChatHallId(long publicChatHallId) {
        this.publicChatHallId = publicChatHallId;
    }

    public String getPublicChatHallUid() {
        return publicChatHallUid;
    }

    public void setPublicChatHallUid(String publicChatHallUid) {
        this.publicChatHallUid = publicChatHallUid;
    }

    /** Whether the login user manages the hall (its creator or an admin). */
    public boolean isRoomAdmin() {
        return mOwnerMember != null
                && (mOwnerMember.getMemberType() == MemberType.ADMIN || mOwnerMember.getMemberType() == MemberType.CREATOR);
    }
}
