package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's CustomNotification (the SDK is not served): a
 * notification the customer-service server pushes into a session.
 */
public class CustomNotification {
    private SessionTypeEnum sessionType;
    private MsgAttachment attachment;

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }
}
