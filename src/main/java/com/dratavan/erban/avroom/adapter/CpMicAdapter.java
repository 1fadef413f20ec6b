/*
 * Two-seat layout: the host seat and mic index 0, laid out in one row of a three-column grid. It
 * reuses the base binding and only replaces the placeholder text for empty seats.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;

public class CpMicAdapter extends BaseMicAdapter {
    public CpMicAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindToRecyclerView(RecyclerView rv) {
        // The host takes 2 of the 3 columns and seat 1 takes the last one, so both items share a
        // single row.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 2 : 1;
            }
        });
        rv.setLayoutManager(manager);
        rv.setAdapter(this);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 comes from the base getItemViewType, meaning position 0, the host.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_cp_boss_micro, parent, false);
            return new CpBossViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_micro_cp, parent, false);
            return new CpMicViewHolder(itemView);
        }
    }

    @Override
    public String getTypeName() {
        return "cp";
    }

    @Override
    public int getItemCount() {
        // Positions 0 and 1 map to mic indices -1 (host) and 0 through the base onBindViewHolder.
        return 2;
    }

    public class CpMicViewHolder extends BaseMicAdapter.MicViewHolder {

        CpMicViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(RoomQueueInfo roomInfo, int position) {
            super.bind(roomInfo, position);
        }

        @Override
        protected void showEmpty(int position) {
            super.showEmpty(position);
            // This runs after the base has set the color and background, so only the wording
            // changes.
            nickText.setText("未上座");
        }
    }

    public class CpBossViewHolder extends BaseMicAdapter.MicViewHolder {

        CpBossViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(RoomQueueInfo roomInfo, int position) {
            super.bind(roomInfo, position);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }

        @Override
        protected void showEmpty(int position) {
            super.showEmpty(position);
            nickText.setText("未上座");
        }

        @Override
        public void reset() {
            super.reset();
        }
    }
}
