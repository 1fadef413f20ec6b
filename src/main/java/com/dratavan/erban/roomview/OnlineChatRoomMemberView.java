/*
 * Adds a callback for a ChatRoomMember list with a start value to the inherited online-member
 * callbacks.
 */
package com.dratavan.erban.roomview;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

public interface OnlineChatRoomMemberView extends OnlineMemberView {
    void onChatMembersLoaded(List<ChatRoomMember> data, int start);
}
