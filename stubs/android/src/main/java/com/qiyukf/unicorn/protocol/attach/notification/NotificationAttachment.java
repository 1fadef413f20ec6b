package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's NotificationAttachment (the SDK is not served): a server
 * notification wrapping the attachment it carries.
 */
public class NotificationAttachment implements MsgAttachment {
    private MsgAttachment attachment;

    public MsgAttachment getAttachment() {
        return attachment;
    }
}
