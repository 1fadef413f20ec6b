package com.qiyukf.nimlib.sdk.builder;

import com.qiyukf.nimlib.message.IMMessageImpl;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's MessageBuilder (the SDK is not served).
 */
public final class MessageBuilder {

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return IMMessageImpl.createCustom(sessionId, sessionType, attachment);
    }
}
