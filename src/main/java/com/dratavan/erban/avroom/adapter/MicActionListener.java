package com.dratavan.erban.avroom.adapter;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

/**
 * Callbacks for taps on a mic seat, keyed by position.
 */
public interface MicActionListener {
    void onLockMicClick(int position);

    void onUpMicClick(int position);

    void onMemberClick(int position, ChatRoomMember chatRoomMember);
}
