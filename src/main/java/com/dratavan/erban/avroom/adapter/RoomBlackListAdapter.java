/*
 * Binds each chat-room member into a list row. The nick goes into a text view, and the avatar is
 * loaded through ImageLoader's default-avatar path. The row container is then forced to the
 * itemWidth field's width.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;

public class RoomBlackListAdapter extends BaseQuickAdapter<ChatRoomMember, BaseViewHolder> {
    private Context context;
    private int itemWidth;

    @Override
    protected void convert(BaseViewHolder helper, ChatRoomMember item) {
        helper.setText(R.id.nick, item.getNick());
        ImageLoader.loadAvatarDefault(helper.itemView.getContext(), item.getAvatar(), helper.getView(R.id.avatar));
        // The width is written directly into the container's existing layout params, so the
        // inflated container must already have params.
        helper.getView(R.id.layout_item).getLayoutParams().width = itemWidth;
    }

    protected RoomBlackListAdapter() {
        super(0);
    }
}
