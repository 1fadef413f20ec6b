package com.qiyukf.nimlib.sdk.msg.constant;

/**
 * Stand-in for the Qiyu customer-service SDK's message direction (the SDK is not served): sent by
 * this user or received.
 */
public enum MsgDirectionEnum {
    Out, In
}
