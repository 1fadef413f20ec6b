package com.dratavan.xchat_android_core.public_chat_hall.bean;

/**
 * A message of the public chat hall as the message centre lists it: msgType "TEXT" (attach is the
 * text) or "CUSTOM" (attach is the attachment's JSON), the sender and its member extension.
 */
public class PublicChatHallMessage {
    private String msgType;
    private String attach;
    private long roomId;
    private String fromAccount;
    private String fromExt;

    public String getMsgType() {
        return msgType;
    }

    public String getAttach() {
        return attach;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getFromExt() {
        return fromExt;
    }
}
