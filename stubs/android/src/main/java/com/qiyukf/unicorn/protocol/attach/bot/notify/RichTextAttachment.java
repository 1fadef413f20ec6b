package com.qiyukf.unicorn.protocol.attach.bot.notify;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's RichTextAttachment (the SDK is not served): an HTML text reply.
 */
public class RichTextAttachment implements MsgAttachment {
    private String content;

    public String getContent() {
        return content;
    }
}
