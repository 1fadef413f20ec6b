package com.qiyukf.unicorn.api.msg;

/**
 * Stand-in for the Qiyu customer-service SDK's message status (the SDK is not served).
 */
public enum MsgStatusEnum {
    sending, success, fail, unread, read
}
