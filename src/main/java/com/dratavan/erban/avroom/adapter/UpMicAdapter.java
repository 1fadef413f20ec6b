/*
 * Offers a grid of mic seats to pick from. The constructor fills the list with blank strings, 2
 * for a CP room and 9 otherwise, so items are only slot placeholders. For each row, convert maps
 * the adapter position to a mic position (remapped in blind-date rooms) and looks up that seat's
 * queue entry in AvRoomDataManager. It then marks the seat taken or free, and tapping a free seat
 * passes its mic position to clickConsumer.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.blinddate.BlindDateHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class UpMicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Consumer<Integer> clickConsumer;
    private Context context;

    public UpMicAdapter(final Context context, Consumer<Integer> clickConsumer) {
        super(R.layout.item_user_card_up_mic);
        this.context = context;
        this.clickConsumer = clickConsumer;
        List<String> indexList = new ArrayList<>();
        int size;
        if (AvRoomDataManager.get().isCpRoom()) {
            size = 2;
        } else {
            size = 9;
        }
        for (int i = 0; i < size; i++) {
            indexList.add("");
        }
        setNewData(indexList);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        int position = helper.getAdapterPosition();

        if (AvRoomDataManager.get().isBlindDateRoom()) {
            position = BlindDateHelper.getBlindRoomMicPosition(position);
        }

        // The queue is looked up at position - 1, so mic position 0 (the host seat) reads entry
        // -1. If no entry exists, nothing is bound for the row.
        RoomQueueInfo roomQueueMemberInfoByMicPosition = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position - 1);
        if (roomQueueMemberInfoByMicPosition == null)
            return;

        ImageView imageView = helper.getView(R.id.iv_mic);
        boolean isHasUser = roomQueueMemberInfoByMicPosition.mChatRoomMember != null;

        //离开模式下房主位视为有人，不可点击
        if (AvRoomDataManager.get().isLeaveMode() && position == 0) {
            isHasUser = true;
        }
        if (isHasUser) {
            imageView.setImageResource(R.drawable.icon_up_mic_ture);
            helper.itemView.setClickable(false);
        } else {
            imageView.setImageResource(R.drawable.icon_up_mic_false);
            helper.itemView.setClickable(true);
            // The mapped position is copied into a final variable for the lambda. On each tap,
            // Single.just emits it once to clickConsumer.
            final int finalPosition = position;
            helper.itemView.setOnClickListener((v) -> {
                Single.just(finalPosition).subscribe(clickConsumer);
            });
        }

        TextView tvPos = helper.getView(R.id.tv_pos);
        // Position 0 gets a fixed host-seat label. Other positions use the which_mic_position
        // format with the mic position, so position 3 formats the number 3.
        if (position == 0) {
            tvPos.setText("房主位");
        } else {
            tvPos.setText(String.format(context.getResources().getString(R.string.which_mic_position), position));
        }

    }
}
