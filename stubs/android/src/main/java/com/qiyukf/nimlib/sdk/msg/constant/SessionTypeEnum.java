package com.qiyukf.nimlib.sdk.msg.constant;

/**
 * Stand-in for the Qiyu customer-service SDK's session type (the SDK is not served); Ysf is a
 * customer-service session.
 */
public enum SessionTypeEnum {
    Ysf
}
