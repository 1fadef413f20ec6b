package com.qiyukf.unicorn.api.msg;

/**
 * Stand-in for the Qiyu customer-service SDK's message type (the SDK is not served).
 */
public enum MsgTypeEnum {
    text, custom, notification
}
