package com.netease.nimlib.sdk.chatroom.constant;

/** Stand-in for the NIM SDK's chat room member query: NORMAL = fixed members (creator, admins, normal), GUEST = online guests, ONLINE_NORMAL = online fixed members. */
public enum MemberQueryType {
    NORMAL, GUEST, ONLINE_NORMAL
}
