/*
 * Binds AttentionItem rows into the shared picker row layout. The item's selected flag decides the
 * check state, and every user change of the box is posted as an AitFriendEvent carrying the uid as
 * a string and the nick.
 */
package com.dratavan.erban.public_chat_hall.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.event.AitFriendEvent;
import com.dratavan.erban.public_chat_hall.bean.AttentionItem;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.xinyue.bandianplanet.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Attention rows of the hall's @ picker. A tap on a row's container flips its check box; each flip
 * marks the item and posts an AitFriendEvent (type "0" picked, "1" dropped).
 */
public class PublicChatHallAttentionListAdapter extends BaseQuickAdapter<AttentionItem, BaseViewHolder> {

    public PublicChatHallAttentionListAdapter(List<AttentionItem> data) {
        // Uses the same row layout as the fans and friend adapters.
        super(R.layout.item_public_chat_hall_friend_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionItem item) {
        AttentionInfo user = item.getAttentionInfo();
        helper.setText(R.id.tv_userName, user.getNick())
                .setText(R.id.tv_user_desc, user.getUserDesc() != null ? user.getUserDesc() : "");
        NobleAvatarView avatarView = helper.getView(R.id.noble_avatar_view);
        avatarView.setAvatarWithNoble(user.getAvatar(), user.nobleUsers);
        CheckBox box = helper.getView(R.id.cb_friend);
        box.setId(R.id.cb_attention);
        // Dropping the listener first means restoring a recycled row's state cannot fire the
        // previous row's listener and post a false pick or drop.
        box.setOnCheckedChangeListener(null);
        box.setChecked(item.isSelected());
        box.setOnCheckedChangeListener((buttonView, checked) -> {
            // The item keeps the tick, so the row shows the same state after it is scrolled away
            // and back.
            item.setSelected(checked);
            EventBus.getDefault().post(new AitFriendEvent()
                    .setType(checked ? "0" : "1")
                    .setUid(String.valueOf(user.getUid()))
                    .setNick(user.getNick()));
        });
        // A container tap is passed to whatever item child click listener the owner sets on this
        // adapter.
        helper.addOnClickListener(R.id.container);
    }
}
