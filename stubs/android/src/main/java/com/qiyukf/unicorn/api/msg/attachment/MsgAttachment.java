package com.qiyukf.unicorn.api.msg.attachment;

import java.io.Serializable;

/**
 * Stand-in for the Qiyu customer-service SDK's MsgAttachment (the SDK is not served): the content
 * of a non-text message.
 */
public interface MsgAttachment extends Serializable {
}
