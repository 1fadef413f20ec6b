package com.qiyukf.unicorn.protocol.attachment;

import android.content.Context;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's BasePayload (the SDK is not served): the base of the payloads sent to
 * the customer-service server.
 */
public abstract class BasePayload implements MsgAttachment {
    /**
     * The text a message carrying this payload shows; none unless a payload has one.
     */
    public String getContent(Context context) {
        return null;
    }
}
