/*
 * Lists selected rooms in patriarch mode. Rows alternate backgrounds and show a cover, title and
 * uid, with a horizontal row of mic seats drawn by a MicMemberAdapter. A room whose mic list is
 * null is given five blank seats first.
 */
package com.dratavan.erban.home.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.cover.CoverLoader;
import com.dratavan.erban.databinding.ItemHomeSelectedRoomBinding;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.MicMemberInfo;

import java.util.ArrayList;

public class PatriarchModeSelectedRoomsAdapter extends BaseQuickAdapter<HomeRoom, PatriarchModeSelectedRoomsAdapter.PatriarchSelectedRoomViewHolder> {

    public PatriarchModeSelectedRoomsAdapter() {
        super(R.layout.item_home_selected_room);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(PatriarchSelectedRoomViewHolder helper, HomeRoom item) {
        helper.binding.setRoom(item);
        // Odd layout positions get the green background and even ones the default, so rows
        // alternate starting with the default at position 0.
        if (helper.getLayoutPosition() % 2 != 0) {
            helper.binding.rootLayout.setBackgroundResource(R.drawable.home_selected_room_green_bg);
        } else {
            helper.binding.rootLayout.setBackgroundResource(R.drawable.home_selected_room_bg);
        }
        CoverLoader.loadCover(helper.binding.avatar, item.getAvatar());
        helper.binding.watchView.setText(item.getTitle());
        helper.binding.nameView.setText("ID: " + item.getUid());
        // The title view always shows a fixed zero in this mode.
        helper.binding.titleView.setText("0");
        // Fill the mic seats with five empty placeholders
        if (item.getMicMemberInfos() == null) {
            item.setMicMemberInfos(new ArrayList<>());
            for (int i = 0; i < 5; i++) {
                item.getMicMemberInfos().add(new MicMemberInfo());
                if(item.getMicMemberInfos().size() == 5) {
                    break;
                }
            }
        }

        // A new layout manager and MicMemberAdapter are created on every bind, so a recycled row
        // drops the seats of the room it showed before.
        helper.binding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        helper.binding.recyclerView.setAdapter(new MicMemberAdapter(item.getMicMemberInfos()));
    }

    static class PatriarchSelectedRoomViewHolder extends BaseViewHolder {
        private final ItemHomeSelectedRoomBinding binding;

        public PatriarchSelectedRoomViewHolder(View view) {
            super(view);
            binding = ItemHomeSelectedRoomBinding.bind(view);
            binding.getRoot().setOnClickListener((v) -> {
                // The room is read from the binding when tapped and opened by its uid.
                AVRoomActivity.start(v.getContext(), binding.getRoom().getUid());
            });
        }
    }
}
