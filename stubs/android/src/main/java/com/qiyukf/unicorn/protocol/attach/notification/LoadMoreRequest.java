package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's LoadMoreRequest (the SDK is not served): asks the bot for the
 * next page from a cursor.
 */
public class LoadMoreRequest implements MsgAttachment {
    private String cursorKey;
    private String cursorValue;

    public void setCursorKey(String cursorKey) {
        this.cursorKey = cursorKey;
    }

    public void setCursorValue(String cursorValue) {
        this.cursorValue = cursorValue;
    }
}
