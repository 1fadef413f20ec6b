package com.dratavan.xchat_android_core.public_chat_hall.manager;

/**
 * 公聊大厅：它的聊天室 id 和 uid，来自 /client/init
 */
public class PublicChatHallDataManager {

    private long publicChatHallId;
    private String publicChatHallUid;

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
}
