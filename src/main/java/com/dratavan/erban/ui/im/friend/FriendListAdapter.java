/*
 * Binds friend rows (nickname, description, avatar, gender icon) and picks click targets and
 * action buttons from an integer mode. In mode 0 the avatar opens the profile, the row opens a
 * private chat, and a find button opens the user's room. Modes 1 and 2 show a send button, and
 * modes 4 and 6 make the whole row report the user to an OnFriendClickListener. Mode 5 opens the
 * room chat private page. The host must call setMode and setListener before binding for them to
 * apply.
 */
package com.dratavan.erban.ui.im.friend;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.tutu.room_chat.activity.NimRoomP2PMessageActivity;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * <p> 好友列表adapter </p>
 */

public class FriendListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    /**
     * Receives the picked user; several buttons only act when it is set.
     */
    private OnFriendClickListener listener;
    /**
     * 列表模式，决定点击行为和按钮显示
     */

    private int mode = 0;

    /**
     * Used as the launch context for the profile, chat and room screens.
     */
    private Activity activity;

    public FriendListAdapter(Activity activity) {
        super(R.layout.list_item_friend_new);
        this.activity = activity;
    }

    public void setListener(OnFriendClickListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserInfo user) {

        // A null item leaves the recycled row bound to its previous data.
        if (user == null) {
            return;
        }

        // A null description falls back to the msg_no_user_desc string; an empty string is shown
        // as is.
        helper.setText(R.id.tv_userName, user.getNick())
                .setText(R.id.tv_user_desc, user.getUserDesc() != null ? user.getUserDesc() : helper.itemView.getContext().getResources().getString(R.string.msg_no_user_desc));

        NobleAvatarView nobleAvatarView = helper.getView(R.id.noble_avatar_view);

        nobleAvatarView.setAvatarSize(44, 64, 15);
        nobleAvatarView.setAvatarWithNoble(user.getAvatar(), user.getNobleUsers());
        // The click listener is set in every mode but only acts in mode 0.
        nobleAvatarView.setOnClickListener(v ->{
            if (mode == 0) {
                UserInfoActivity.IntentLauncher.start(activity, user.getUid());
            }
        });

        AppCompatImageView ivGender = helper.getView(R.id.iv_gender);
        // Gender 1 gets the male icon; every other value, including unknown ones, gets the female
        // icon.
        if (user.getGender() == 1) { // 男性
            ivGender.setImageResource(R.drawable.ic_male);
        } else {
            ivGender.setImageResource(R.drawable.ic_female);
        }

        //处理item整体点击事件，非控件点击
        helper.getView(com.netease.nim.uikit.R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode is read when the click happens, so a later setMode changes what existing
                // rows do on click.
                switch (mode) {
                    case 0:
                        String tid = String.valueOf(user.getUid());
                        NimP2PMessageActivity.start(activity, tid);
                        break;
                    case 4:
                    case 6:
                        if (listener != null) {
                            listener.onFriendClick(user);
                        }
                        break;
                    case 5:
                        NimRoomP2PMessageActivity.start(activity, String.valueOf(user.getUid()));
                        break;
                    default:
                        break;
                }

            }
        });

        // Buttons are only ever made visible here, never hidden, so their default visibility comes
        // from the row layout.
        switch (mode) {
            case 0:
                helper.getView(R.id.tv_find_him).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_find_him).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is only checked here, not called; the room is opened for
                        // the row's user.
                        if (listener != null) {
                            AVRoomActivity.start(mContext, user.getUid());
                        }
                    }
                });
                break;
            case 1:
            case 2:
                helper.getView(R.id.tv_send).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onFriendClick(user);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Callback for a picked friend, used by modes 1, 2, 4 and 6.
     */
    public interface OnFriendClickListener {
        void onFriendClick(UserInfo user);
    }
}
