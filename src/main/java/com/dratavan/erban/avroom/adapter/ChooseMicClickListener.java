/*
 * Tap handler for a seat's 选为心动 label: it shows a confirmation dialog through the holder's dialog
 * manager, naming the seat by its one-based number, and passes itself to ChooseMicConfirmListener,
 * which reads the stored position and member on OK.
 */
package com.dratavan.erban.avroom.adapter;

import android.view.View;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

class ChooseMicClickListener implements View.OnClickListener {
    final BlindDateMicAdapter.MicViewHolder viewHolder;
    final int position;
    final ChatRoomMember member;

    ChooseMicClickListener(BlindDateMicAdapter.MicViewHolder viewHolder,
                           int position,
                           ChatRoomMember member) {
        this.viewHolder = viewHolder;
        this.position = position;
        this.member = member;

    }

    @Override
    public void onClick(View v) {
        // The dialog warns that the choice can't be changed afterwards; queue position 3 is shown
        // as mic 4.
        viewHolder.dialog.showOkCancelDialog((CharSequence) ("设为心动后不可修改，确认选择" + viewHolder.adapter.getMicNumber(position) + "麦为本场心动用户吗？"), new ChooseMicConfirmListener(this));

    }


}
