/*
 * Lists home-page selected rooms. Each row alternates its background by position and shows the
 * cover, title, erban number and gift value. Below them is a horizontal strip of mic seats drawn
 * by MicMemberAdapter, normalised to five on the item itself so that later binds find it already
 * sized. A tap records a statistics event and opens the room by its room uid.
 */
package com.dratavan.erban.home.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.cover.CoverLoader;
import com.dratavan.erban.databinding.ItemHomeSelectedRoomBinding;
import com.dratavan.erban.utils.AmountFormatUtils;
import com.dratavan.xchat_android_core.home.bean.HomePageSelectRoom;
import com.dratavan.xchat_android_core.home.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectedRoomsAdapter extends BaseQuickAdapter<HomePageSelectRoom, SelectedRoomsAdapter.SelectedRoomViewHolder> {

    public SelectedRoomsAdapter() {
        super(R.layout.item_home_selected_room);
    }

    @Override
    protected void convert(SelectedRoomViewHolder holder, HomePageSelectRoom item) {
        holder.binding.setPageSelectRoom(item);
        // Odd positions get the green background and even ones the default, starting with the
        // default at position 0.
        if (holder.getLayoutPosition() % 2 != 0) {
            holder.binding.rootLayout.setBackgroundResource(R.drawable.home_selected_room_green_bg);
        } else {
            holder.binding.rootLayout.setBackgroundResource(R.drawable.home_selected_room_bg);
        }
        CoverLoader.loadCover(holder.binding.avatar, item.getAvatar());
        holder.binding.watchView.setText(item.getTitle());
        holder.binding.nameView.setText("ID: " + item.getErbanNo());
        // Values of ten thousand and more are shown in units of ten thousand with a "W" suffix
        holder.binding.titleView.setText(item.getGiftValue() < 10000 ? String.valueOf(item.getGiftValue()) : AmountFormatUtils.divide(item.getGiftValue(), "10000").concat("W"));

        // Pad the mic seats up to five, or trim them down to five
        if (CollectionUtils.isEmpty(item.getMicMemberInfos()) || item.getMicMemberInfos().size() < 5) {
            // An empty or short list is padded with blank MicMemberInfo entries until it holds
            // five, and a null list is replaced with a new one first. Example: three members get
            // two blanks, after which the size check stops the loop; an empty list gets five.
            if (item.getMicMemberInfos() == null) {
                item.setMicMemberInfos(new ArrayList<>());
            }
            for (int i = 0; i < 5; i++) {
                item.getMicMemberInfos().add(new MicMemberInfo());
                if(item.getMicMemberInfos().size() == 5) {
                    break;
                }
            }
        } else if (item.getMicMemberInfos().size() > 5) {
            // subList gives a view over the first five elements of the existing list, and that
            // view becomes the item's list.
            List<MicMemberInfo> infos = item.getMicMemberInfos().subList(0, 5);
            item.setMicMemberInfos(infos);
        }

        // A new layout manager and MicMemberAdapter are created on each bind, so a recycled row
        // shows only this room's seats.
        holder.binding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        holder.binding.recyclerView.setAdapter(new MicMemberAdapter(item.getMicMemberInfos()));
    }

    class SelectedRoomViewHolder extends BaseViewHolder {
        private final ItemHomeSelectedRoomBinding binding;

        public SelectedRoomViewHolder(View view) {
            super(view);
            binding = ItemHomeSelectedRoomBinding.bind(view);
            binding.getRoot().setOnClickListener((v) -> {
                // The event is sent before the room opens, and the room uid is read from the
                // binding at tap time.
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_POPULAR_ANCHOR_CLICK, "首页_点击人气主播");
                AVRoomActivity.start(v.getContext(), binding.getPageSelectRoom().getRoomUid());
            });
        }
    }
}
