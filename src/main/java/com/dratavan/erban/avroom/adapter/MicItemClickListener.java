/*
 * Click handler that keeps one mic seat's queue entry and, on click, checks only whether that seat
 * has a member.
 */
package com.dratavan.erban.avroom.adapter;

import android.view.View;

import com.dratavan.xchat_android_core.bean.RoomQueueInfo;

class MicItemClickListener implements View.OnClickListener {
    final RoomQueueInfo info;

    MicItemClickListener(BaseMicAdapter.MicViewHolder micHolder, RoomQueueInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (info.mChatRoomMember == null) {
        }
    }

}
