/*
 * Member callbacks: a status with a code, a message and a show flag, a full member list, one
 * member's change with an exit flag, and a clear.
 */
package com.dratavan.erban.roomview;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface RoomMemberView extends BaseView {
    /**
     * 错误信息
     */
    void onMemberStatus(int code, String msg, boolean needShow);

    void onChatMembers(List<ChatRoomMember> members);

    void onMemberChanged(ChatRoomMember member, boolean exit);

    void onMembersCleared();
}
