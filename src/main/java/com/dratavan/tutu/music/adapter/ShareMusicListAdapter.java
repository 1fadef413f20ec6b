/*
 * Binds shared-song rows as "song - author" with the uploader's nickname, and disables the add
 * control for songs already in the user's local list. Clicks on that control go through the base
 * adapter's child-click mechanism, so the hosting screen handles them in its item-child-click
 * listener rather than in this class.
 */
package com.dratavan.tutu.music.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.music.bean.ShareMusicInfo;

public class ShareMusicListAdapter extends BaseQuickAdapter<ShareMusicInfo, ShareMusicListAdapter.ViewHolder> {
    public ShareMusicListAdapter() {
        super(R.layout.list_item_share_music);
    }
    @Override
    protected void convert(ViewHolder holder, ShareMusicInfo item) {
        ShareMusicInfo musicBean = item;
        holder.b.setText(String.format("%s - %s", musicBean.getSongName(), musicBean.getAuthor()));
        holder.c.setText(String.format("上传者：%s", musicBean.getNick()));
        // A disabled view does not deliver clicks, so a song already in the local list cannot be
        // added again from this row.
        holder.a.setEnabled(!musicBean.isInLocalList());
        holder.addOnClickListener(holder.a.getId());
    }
    public class ViewHolder extends BaseViewHolder {
        TextView b;
        TextView c;
        ImageView a;
        RelativeLayout d;
        public ViewHolder(View itemView) {
            super(itemView);
            b = itemView.findViewById(R.id.music_name);
            c = itemView.findViewById(R.id.artist_name);
            a = itemView.findViewById(com.netease.nim.uikit.R.id.add_btn);
            d = itemView.findViewById(com.netease.nim.uikit.R.id.container);
        }
    }
}
