package com.netease.nimlib.sdk.chatroom.constant;

/** Stand-in for the NIM SDK's chat room member role. */
public enum MemberType {
    NORMAL, CREATOR, ADMIN, GUEST
}
