/*
 * KTV layout with nine seats in a two-row horizontal grid, with the host seat in the wide middle
 * column. The positions table remaps adapter positions onto mic indices before each bind. Holders
 * also mark the seat whose occupant is the current song's singer. Song-count events from RxBus
 * rebind every seat for as long as the adapter stays attached.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.ktv.KtvMusicManager;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.ktv.event.MusicCountEvent;
import com.dratavan.xchat_android_library.utils.StringUtils;
import com.dratavan.xchat_android_library.bus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class KtvMicAdapter extends BaseMicAdapter {
    /**
     * Maps adapter position to the base numbering (mic index + 1), with 0 being the host. The grid
     * fills column by column: positions 0 and 1 give mics 0 and 4, positions 2 and 3 give mics 1
     * and 5, and position 4 gives the host. The top row then reads mics 0,1,2,3 and the bottom row
     * reads 4,5,6,7.
     */
    private int[] positions = {1, 5, 2, 6, 0, 3, 7, 4, 8};
    private ViewGroup.LayoutParams normalParams;
    private ViewGroup.LayoutParams wideParams;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Computes the item sizes once and subscribes to MusicCountEvent; each event triggers
     * notifyDataSetChanged on the main thread.
     */
    public KtvMicAdapter(Context context) {
        super(context);
        // A normal seat is 18.75% of the screen width by 80dp. The host seat is a quarter of the
        // width by 160dp, spanning both rows.
        int width = (int) (ScreenUtil.screenWidth * 0.1875);
        int height = com.dratavan.xchat_android_library.utils.DensityUtil.dip2px(context, 80.0);
        normalParams = new ViewGroup.LayoutParams(width, height);
        wideParams = new ViewGroup.LayoutParams(ScreenUtil.screenWidth / 4,
                com.dratavan.xchat_android_library.utils.DensityUtil.dip2px(context, 160.0));
        // 监听歌曲数量
        disposables.add(RxBus.get().listen(MusicCountEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<MusicCountEvent>) event -> notifyDataSetChanged())
        );
    }

    @Override
    public void bindToRecyclerView(RecyclerView rv) {
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        // Horizontal orientation with 2 spans gives two rows that fill column by column.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 4 is the host and takes both rows.
                return position == 4 ? 2 : 1;
            }
        });
        rv.setLayoutManager(manager);
        rv.setAdapter(this);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(viewType == 1 ? R.layout.item_ktv_boss_micro : com.xinyue.bandianplanet.R.layout.list_item_ktv_micro, parent, false);
        return new KtvMicViewHolder(itemView, viewType == 1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int newPosition = positions[position];
        AvRoomDataManager manager = AvRoomDataManager.get();
        int micPosition = newPosition - 1;
        RoomQueueInfo roomQueueInfo = manager.getRoomQueueMemberInfoByMicPosition(micPosition);
        // Size is applied before the null check, so a seat with no queue entry is still sized
        // correctly.
        holder.itemView.setLayoutParams(position == 4 ? wideParams : normalParams);
        if (roomQueueInfo == null) return;
        ((MicViewHolder) holder).bind(roomQueueInfo, micPosition);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Ends the song-count subscription after the base has dropped the click listener.
        disposables.dispose();
    }

    @Override
    public String getTypeName() {
        return "ktv";
    }

    @Override
    public int getItemViewType(int position) {
        // The host sits at the middle position 4, replacing the base rule of position 0.
        return position == 4 ? 1 : 0;
    }

    class KtvMicViewHolder extends MicViewHolder {

        ImageView singerImage;
        TextView pkMarkText;

        /**
         * True for the host layout, which changes how empty and nickname states are drawn.
         */
        boolean isBoss;

        KtvMicViewHolder(View itemView, boolean isBoss) {
            super(itemView);
            singerImage = itemView.findViewById(R.id.iv_singer);
            pkMarkText = itemView.findViewById(R.id.tv_pk_mark);
            this.isBoss = isBoss;
        }

        @Override
        public void reset() {
            super.reset();
            singerImage.setVisibility(View.GONE);
            pkMarkText.setVisibility(View.GONE);
        }

        @Override
        protected void showEmpty(int position) {
            // Recycled nickname views may still carry a gender icon, so it is removed first. The
            // host placeholder skips the base version and gets no seat-number background.
            nickText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (isBoss) {
                nickText.setTextColor(context.getResources().getColor(com.xinyue.bandianplanet.R.color.white_transparent_30));
                nickText.setText("未上座");
            } else {
                super.showEmpty(position);
            }
        }

        @Override
        protected void showNick(int position, String nick, int gender) {
            super.showNick(position, nick, gender);
            if (isBoss) {
                // Gender 1 is treated as male.
                setGenderDrawable(nickText, gender == 1);
            } else {
                nickText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        @Override
        void bind(RoomQueueInfo roomInfo, int position) {
            super.bind(roomInfo, position);
            // The PK mark is hidden on every bind.
            pkMarkText.setVisibility(View.GONE);
            if (isCurrentSinger(roomInfo.mChatRoomMember)) {
                singerImage.setVisibility(View.VISIBLE);
            } else {
                singerImage.setVisibility(View.GONE);
            }

        }

        private boolean isCurrentSinger(ChatRoomMember chatRoomMember) {
            // A null member is never the singer. Otherwise the current song's uid is compared with
            // the account parsed by StringUtils.toLong.
            return chatRoomMember != null
                    && KtvMusicManager.INSTANCE.getCurrMusic().getUid() == StringUtils.toLong(chatRoomMember.getAccount());
        }
    }
}
