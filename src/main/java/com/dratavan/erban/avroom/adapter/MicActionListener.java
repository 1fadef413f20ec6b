/*
 * Callbacks for mic-seat rows: mute toggles, seat taps and member updates, each keyed by position.
 */
package com.dratavan.erban.avroom.adapter;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public interface MicActionListener {
    void onMicMuteToggle(int position);

    void onMicClicked(int position);

    void onMemberUpdate(int position, ChatRoomMember chatRoomMember);
}
