/*
 * Binds KTV rooms in a list. Each row gets a background drawable chosen in turn by position, then
 * the title, online count, current song, lock marker and cover are set. A tap on the row opens the
 * room. convert reads the backgrounds array, which must be non-empty before any row is bound.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.home.bean.KTVRoom;

public class KTVTypeRoomAdapter extends BaseQuickAdapter<KTVRoom, BaseViewHolder> {

    private Context context;

    /**
     * ktv房间封面背景
     */
    private int[] backgrounds;

    protected KTVTypeRoomAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, final KTVRoom item) {

        int position = helper.getAdapterPosition();
        // The position modulo the array length cycles the backgrounds; with 3 drawables, position
        // 4 uses index 1.
        helper.setBackgroundRes(R.id.ll_container, backgrounds[position % backgrounds.length]);
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_member_count, mContext.getString(R.string.online_number_text, item.getOnlineNum()));

        // A non-empty song name is formatted into home_ktv_singing_song; otherwise the fixed
        // no-song text is shown.
        if (!TextUtils.isEmpty(item.getSingingMusicName())) {
            helper.setText(R.id.tv_sing_song, String.format(mContext.getResources().getString(R.string.home_ktv_singing_song), item.getSingingMusicName()));
        } else {
            helper.setText(R.id.tv_sing_song, mContext.getResources().getString(R.string.home_ktv_no_singing_song));
        }

        // 设置是否加密
        helper.getView(R.id.iv_lock).setVisibility(TextUtils.isEmpty(item.getRoomPwd()) ? View.GONE : View.VISIBLE);

        ImageView cover = helper.getView(R.id.civ_avatar);
        // default_cover is both the placeholder and the error image, and it is loaded directly
        // when there is no avatar.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            GlideApp.with(mContext).load(item.getAvatar()).placeholder(R.drawable.default_cover).error(R.drawable.default_cover).into(cover);
        } else {
            GlideApp.with(mContext).load(R.drawable.default_cover).placeholder(R.drawable.default_cover).error(R.drawable.default_cover).into(cover);
        }

        // The listener is reset on every bind so that it always opens the uid of the item now
        // shown.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AVRoomActivity.start(mContext, item.getRoomUid());

            }
        });
    }
}
