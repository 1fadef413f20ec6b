/*
 * Binds friend entries into the shared friend-list row layout. The checkbox is hidden, and a tap
 * on the row goes to the child-click listener.
 */
package com.dratavan.tutu.room_chat.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.xinyue.bandianplanet.R;

import java.util.List;

/** A user of the room's message panel list; a tap on the row goes to the item-child listener (opens the chat). */
public class RoomMsgFriendListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public RoomMsgFriendListAdapter(android.app.Activity activity) {
        // Starts with no data, so rows appear only after the caller supplies a list.
        super(R.layout.item_public_chat_hall_friend_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        helper.setText(R.id.tv_userName, item.getNick())
                .setText(R.id.tv_user_desc, item.getUserDesc() != null ? item.getUserDesc() : "");
        NobleAvatarView avatarView = helper.getView(R.id.noble_avatar_view);
        // Unlike the follow adapter, noble data comes through getNobleUsers().
        avatarView.setAvatarWithNoble(item.getAvatar(), item.getNobleUsers());
        helper.getView(R.id.cb_friend).setVisibility(View.GONE);
        // Taps go to OnItemChildClickListener, so the screen must set that listener to open a
        // chat.
        helper.addOnClickListener(R.id.container);
    }
}
