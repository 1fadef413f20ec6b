/*
 * Lists hot party rooms. Each row is bound through a data-binding holder cached on the item view's
 * tag. A tap records a statistics event and then opens the room by its room uid.
 */
package com.dratavan.erban.home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.databinding.PartyHotRoomBaseBinding;
import com.dratavan.xchat_android_core.home.bean.PartyHotRoom;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

public class PartyHotTabRoomAdapter extends BaseQuickAdapter<PartyHotRoom, BaseViewHolder> {

    public PartyHotTabRoomAdapter() {
        super(R.layout.item_party_hot_room);
    }

    @Override
    protected void convert(BaseViewHolder holder, PartyHotRoom info) {
        PartyHotRoomViewHolder viewHolder;
        // The holder is stored on the item view's tag on first bind, so each item view gets one
        // binding, reused for every room it later shows.
        if (holder.itemView.getTag() != null
            && holder.itemView.getTag() instanceof PartyHotRoomViewHolder) {
            viewHolder = (PartyHotRoomViewHolder) holder.itemView.getTag();
        } else {
            viewHolder = new PartyHotRoomViewHolder(holder.itemView);
            holder.itemView.setTag(viewHolder);
        }
        // The click handler reads this value back, so it must be set before the row is tapped for
        // the right room to open.
        viewHolder.binding.setPartyHotRoom(info);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        PartyHotRoomViewHolder viewHolder = (PartyHotRoomViewHolder) holder.itemView.getTag();
    }

    static class PartyHotRoomViewHolder extends BaseViewHolder {

        private final PartyHotRoomBaseBinding binding;

        public PartyHotRoomViewHolder(View view) {
            super(view);
            binding = PartyHotRoomBaseBinding.bind(view);
            binding.getRoot().setOnClickListener((v) -> {
                // The event is sent with a fixed label before the room screen is started.
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_PARTY_ENTERROOM, "派对页进房数");
                AVRoomActivity.start(v.getContext(), binding.getPartyHotRoom().getRoomUid());
            });
        }
    }
}
