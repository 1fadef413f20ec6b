/*
 * Shows LocalMusicBean rows, each with a toggle control, and keeps a separate list of the rows the
 * user has picked. A tap on the toggle view or on the row container flips that bean's selected
 * flag, redraws the row and adds the bean to or removes it from selectedMusics. The adapter then
 * counts the picked entries and tells the SelectionListener whether all, some or none are picked.
 * selectAll sets every bean's flag and rebuilds the picked list in one pass. setMusicList must be
 * called before rows are shown or tapped, because binding and clicks index straight into that
 * list.
 */
package com.dratavan.tutu.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;

import java.util.ArrayList;
import java.util.List;

public class AddLocalMusicAdapter extends RecyclerView.Adapter<AddLocalMusicAdapter.AddMusicViewHolder> implements
        View.OnClickListener {
    /**
     * Backing rows, held by reference: the selected flags are written onto these same bean
     * objects.
     */
    private List<LocalMusicBean> musicList;
    private SelectionListener selectionListener;
    /**
     * Beans currently picked, in tap order; getSelectedMusics returns this live list itself.
     */
    private List<LocalMusicBean> selectedMusics = new ArrayList<>();
    private Context context;
    public AddLocalMusicAdapter(Context context) {
        this.context = context;
    }
    /**
     * 更新勾选状态
     */
    private void updateSelectionState() {
        if (selectedMusics == null) {
            return;
        }
        // Counts the entries whose flag is set and skips nulls. For example, 3 picked out of 5
        // rows gives 3, which is neither 0 nor 5, so the listener gets false (some picked).
        int selectedCount = 0;
        for (LocalMusicBean selectedMusic : selectedMusics) {
            if (selectedMusic == null) continue;
            if (selectedMusic.isSelected()) {
                selectedCount++;
            }
        }
        if (selectedCount == 0) {
            notifySelection(null);
        } else if (selectedCount == musicList.size()) {
            notifySelection(true);
        } else {
            notifySelection(false);
        }
    }
    public void setMusicList(List<LocalMusicBean> musicList) {
        this.musicList = musicList;
    }
    public List<LocalMusicBean> getSelectedMusics() {
        return selectedMusics;
    }
    @Override
    public int getItemCount() {
        return musicList == null ? 0 : musicList.size();
    }
    @Override
    public void onClick(View v) {
        // The tag is the adapter position stored at bind time, so this one handler serves both the
        // toggle view and the row container.
        int position = (int) v.getTag();
        LocalMusicBean music = musicList.get(position);
        // The flag is flipped first, so the rebind below shows the new state and the add or remove
        // step follows it.
        music.setSelected(!music.isSelected());
        notifyItemChanged(position);
        if (music.isSelected()) {
            selectedMusics.add(music);
        } else {
            selectedMusics.remove(music);
        }
        updateSelectionState();
    }
    @Override
    public void onBindViewHolder(AddMusicViewHolder holder, int position) {
        LocalMusicBean music = musicList.get(position);
        if (music == null) {
            return;
        }
        holder.b.setText(music.getSongName());
        holder.c.setText(music.getArtistName());
        holder.a.setSelected(music.isSelected());
        // Positions are written here and read back in onClick; a row rebound after the list
        // changes carries its new index.
        holder.a.setTag(position);
        holder.a.setOnClickListener(this);
        holder.d.setTag(position);
        holder.d.setOnClickListener(this);
    }
    @Override
    public AddMusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_add_music, parent, false);
        return new AddMusicViewHolder(view);
    }
    private void notifySelection(Boolean isSelected) {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(isSelected);
        }
    }
    public void selectAll(boolean isAll) {
        for (LocalMusicBean localMusicBean : musicList) {
            localMusicBean.setSelected(isAll);
        }
        notifyDataSetChanged();
        // The list is cleared and refilled rather than toggled per item, so no bean is added twice
        // even if some were already picked.
        selectedMusics.clear();
        if (isAll) {
            selectedMusics.addAll(musicList);
        }
        // Clearing all reports null rather than false, which is the listener's value for none
        // selected.
        notifySelection(isAll ? true : null);
    }
    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
    public interface SelectionListener {
        /**
         * 监听器
         * @param allSelectedOrNone true代表全选中，false代表部分选中，null代表全不选中
         */
        void onSelectionChanged(Boolean allSelectedOrNone);
    }
    static class AddMusicViewHolder extends RecyclerView.ViewHolder {
        ImageView a;
        TextView b;
        TextView c;
        View d;
        public AddMusicViewHolder(View itemView) {
            super(itemView);
            a = itemView.findViewById(com.netease.nim.uikit.R.id.add_btn);
            b = itemView.findViewById(R.id.music_name);
            c = itemView.findViewById(R.id.artist_name);
            d = itemView.findViewById(com.netease.nim.uikit.R.id.container);
        }
    }
}
