package com.netease.nimlib.sdk.msg.constant;

/** Stand-in for the NIM SDK's session type. */
public enum SessionTypeEnum {
    None, P2P, Team, ChatRoom
}
