/*
 * Room adapter built on the project's BaseAdapter. After the base binding, it casts the holder's
 * binding to RoomItemBaseBinding and starts its living icon animation in white on every bind.
 */
package com.dratavan.erban.home.adapter;

import android.graphics.Color;

import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.erban.databinding.RoomItemBaseBinding;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

public class TwoXNAdapter extends BaseAdapter<HomeRoom> {

    protected TwoXNAdapter() {
        super(0, 0);
    }

    @Override
    protected void convert(BindingViewHolder holder, HomeRoom homeRoom) {
        super.convert(holder, homeRoom);
        // This cast requires the layout used by the base class to produce a RoomItemBaseBinding.
        RoomItemBaseBinding binding = (RoomItemBaseBinding) holder.getBinding();
        binding.livingIconView.setColor(Color.WHITE);
        binding.livingIconView.startAnimation();
    }
}
