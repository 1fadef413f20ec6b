package com.qiyukf.unicorn.api.msg;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's UnicornMessage (the SDK is not served): what a
 * chat message shows.
 */
public interface UnicornMessage {
    MsgTypeEnum getMsgType();

    String getContent();

    MsgAttachment getAttachment();
}
