package com.netease.nimlib.sdk.msg.constant;

/** Stand-in for the NIM SDK's message status. */
public enum MsgStatusEnum {
    sending, success, fail, read, unread
}
