package com.netease.nimlib.sdk.msg.constant;

/** Stand-in for the NIM SDK's notification type (team and chat room events). */
public enum NotificationType {
    KickMember, LeaveTeam,
    ChatRoomMemberIn, ChatRoomMemberExit, ChatRoomMemberBlackAdd, ChatRoomManagerAdd, ChatRoomManagerRemove,
    ChatRoomInfoUpdated, ChatRoomMyRoomRoleUpdated, ChatRoomQueueChange
}
