/*
 * Binds FriendItem rows into the shared picker row layout. Unlike the other two picker adapters, a
 * tap on the whole container drives the toggle: it flips the item, mirrors the flip onto the box
 * and posts an AitFriendEvent.
 */
package com.dratavan.erban.public_chat_hall.adapter;

import android.app.Activity;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.event.AitFriendEvent;
import com.dratavan.erban.public_chat_hall.bean.FriendItem;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.xinyue.bandianplanet.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Friend rows of the hall's @ picker. A tap on a row flips its check box and posts an
 * AitFriendEvent (type "0" picked, "1" dropped).
 */
public class PublicChatHallFriendListAdapter extends BaseQuickAdapter<FriendItem, BaseViewHolder> {

    private final Activity activity;

    public PublicChatHallFriendListAdapter(Activity activity) {
        // No data is passed in, so rows appear only after the owner sets data on the adapter.
        super(R.layout.item_public_chat_hall_friend_list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendItem item) {
        UserInfo user = item.getUserInfo();
        helper.setText(R.id.tv_userName, user.getNick())
                .setText(R.id.tv_user_desc, user.getUserDesc() != null ? user.getUserDesc() : "");
        NobleAvatarView avatarView = helper.getView(R.id.noble_avatar_view);
        avatarView.setAvatarWithNoble(user.getAvatar(), user.getNobleUsers());
        CheckBox box = helper.getView(R.id.cb_friend);
        // The box has no change listener here, so setting it while binding posts nothing.
        box.setChecked(item.isSelected());
        helper.getView(R.id.container).setOnClickListener(v -> {
            // Example: an unticked row is tapped; selected becomes true, the box is checked, and
            // the event is posted with type "0".
            item.setSelected(!item.isSelected());
            box.setChecked(item.isSelected());
            EventBus.getDefault().post(new AitFriendEvent()
                    .setType(item.isSelected() ? "0" : "1")
                    .setUid(String.valueOf(user.getUid()))
                    .setNick(user.getNick()));
        });
    }
}
