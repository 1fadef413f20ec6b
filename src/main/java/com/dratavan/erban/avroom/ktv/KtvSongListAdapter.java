/*
 * Room song-queue adapter that adds per-row controls on top of the base data binding. Row 0 is
 * shown as singing, with a red title and an animated singing icon.
 */
package com.dratavan.erban.avroom.ktv;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.erban.ui.widget.LivingIconView;
import com.dratavan.erban.utils.SessionInfoUtil;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;

public class KtvSongListAdapter extends BaseAdapter<MusicInfo> {

    public KtvSongListAdapter(int layoutResId, int itemBindingVariableId, int[] itemBindingDataIds) {
        super(layoutResId, itemBindingVariableId, itemBindingDataIds);
    }

    @Override
    protected void convert(BindingViewHolder holder, MusicInfo item) {
        super.convert(holder, item);
        int position = holder.getLayoutPosition();
        boolean isAdmin = AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin();
        // Move-to-top is shown only to the room owner or an admin, and never on rows 0 or 1.
        holder.setVisible(R.id.stv_top, position != 0 && position != 1 && isAdmin);
        // Delete appears from row 1 on, for admins and for the user whose uid matches the song's
        // uid.
        holder.setVisible(R.id.stv_delete, position != 0 && (isAdmin || SessionInfoUtil.getCurrentUid2() == item.getUid()));
        holder.setTextColor(R.id.tv_song_name, position == 0 ? 0xFFFF4362 : 0xFF333333);
        holder.setVisible(R.id.tv_singing, position == 0);
        ((LivingIconView)holder.getView(R.id.tv_singing)).stopAnimation();
        if (position == 0) {
            ((LivingIconView)holder.getView(R.id.tv_singing)).startAnimation();
        }
        // Taps on these two buttons go to the adapter's item-child click listener rather than the
        // row click.
        holder.addOnClickListener(R.id.stv_top)
                .addOnClickListener(R.id.stv_delete);
    }
}
