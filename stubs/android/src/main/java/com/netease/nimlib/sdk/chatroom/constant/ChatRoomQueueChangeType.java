package com.netease.nimlib.sdk.chatroom.constant;

/** Stand-in for the NIM SDK's chat room queue change: OFFER = item set, POLL = item taken. */
public enum ChatRoomQueueChangeType {
    OFFER, POLL
}
