package com.qiyukf.nimlib.sdk.msg.constant;

/**
 * Stand-in for the Qiyu customer-service SDK's attachment transfer state (the SDK is not served).
 */
public enum AttachStatusEnum {
    def, transferred
}
