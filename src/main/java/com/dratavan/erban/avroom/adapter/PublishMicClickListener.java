/*
 * Tap handler for the presenter's 公布心动 label: it keeps the holder, seat position, member and the
 * guest's BlindDate from bind time and shows a confirmation that everyone in the room will see the
 * choice. On OK, PublishMicConfirmListener reads these fields.
 */
package com.dratavan.erban.avroom.adapter;

import android.view.View;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_core.user.bean.BlindDate;

class PublishMicClickListener implements View.OnClickListener {
    final BlindDateMicAdapter.MicViewHolder viewHolder;
    final int position;
    final ChatRoomMember member;
    /**
     * Guest data captured at bind; its chosen seat and uid later go into the broadcast message.
     */
    final BlindDate date;

    PublishMicClickListener(BlindDateMicAdapter.MicViewHolder viewHolder,
                            int position,
                            ChatRoomMember member,
                            BlindDate date) {
        this.viewHolder = viewHolder;
        this.position = position;
        this.member = member;
        this.date = date;

    }

    @Override
    public void onClick(View v) {
        viewHolder.dialog.showOkCancelDialog((CharSequence) ("公开后房间内所有成员将可以看到TA的心动对象，确认公布" + viewHolder.adapter.getMicNumber(position) + "麦心动选择吗？"), new PublishMicConfirmListener(this));

    }
}
