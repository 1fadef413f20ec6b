package com.netease.nimlib.sdk.msg.constant;

/** Stand-in for the NIM SDK's message direction. */
public enum MsgDirectionEnum {
    Out, In
}
