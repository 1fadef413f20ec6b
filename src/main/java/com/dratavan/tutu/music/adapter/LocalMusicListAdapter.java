/*
 * Binds the user's saved LocalMusicBean rows with song and artist text, and sends row taps to the
 * play and delete callbacks of ItemActionListener. The bean given to setSelectedMusic is drawn in
 * the app accent colour, and every other row uses the normal dark and grey text colours.
 * setSelectedMusic does not refresh any rows, so callers must notify the adapter afterwards.
 */
package com.dratavan.tutu.music.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;

public class LocalMusicListAdapter extends BaseQuickAdapter<LocalMusicBean, LocalMusicListAdapter.ViewHolder> {
    private LocalMusicBean selectedMusic;
    private ItemActionListener listener;
    public LocalMusicListAdapter() {
        super(R.layout.list_item_local_music);
    }
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
    @Override
    protected void convert(ViewHolder holder, LocalMusicBean item) {
        LocalMusicBean musicBean = item;
        if (musicBean == null) {
            return;
        }
        // The position is captured at bind time; if rows shift without a rebind, the callbacks
        // report the old index.
        final int position = holder.getLayoutPosition();
        holder.b.setText(musicBean.getSongName());
        holder.c.setText(musicBean.getArtistName());
        // Compared with equals, so the result follows LocalMusicBean's own equality. equals(null)
        // is false by contract, so when no song is selected no row is highlighted.
        if (musicBean.equals(selectedMusic)) {
            holder.b.setTextColor(ContextCompat.getColor(mContext, R.color.appColor));
            holder.c.setTextColor(ContextCompat.getColor(mContext, R.color.appColor));
        } else {
            // Both colours are set in each branch because holders are recycled and would otherwise
            // keep the highlight of an earlier row.
            holder.b.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            holder.c.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        }
        holder.a.setTag(musicBean);
        // The listener is read at tap time, so it can be set after binding; taps made while it is
        // null are ignored.
        holder.a.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDelete(musicBean, position);
            }
        });
        holder.d.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPlay(musicBean, position);
            }
        });
    }
    public void setSelectedMusic(LocalMusicBean selectedMusic) {
        this.selectedMusic = selectedMusic;
    }
    public interface ItemActionListener {
        void onPlay(LocalMusicBean music, int position);
        void onDelete(LocalMusicBean music, int position);
    }
    public class ViewHolder extends BaseViewHolder {
        RelativeLayout d;
        ImageView a;
        TextView b;
        TextView c;
        public ViewHolder(View itemView) {
            super(itemView);
            d = itemView.findViewById(com.netease.nim.uikit.R.id.container);
            a = itemView.findViewById(com.netease.nim.uikit.R.id.delete_btn);
            b = itemView.findViewById(R.id.music_name);
            c = itemView.findViewById(R.id.artist_name);
        }
    }
}
