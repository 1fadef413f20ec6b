/*
 * Member-list callbacks, one for a loaded list and one for an empty result, added on top of the
 * inherited member-action callbacks.
 */
package com.dratavan.erban.roomview;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

public interface ChatRoomMemberView extends RoomMemberActionView {

    void onRoomMembers(List<ChatRoomMember> data);

    void onMembersEmpty();
}
