/*
 * Binds each FansInfo into a list row with name, description (or a fallback string), gender icon,
 * avatar, a send button and a follow button. The int mode from setMode controls which buttons are
 * visible and what a row tap does. Taps on the row, the send button and the follow button are
 * passed to the FansActionListener from setListener when one is set. The follow button's text and
 * colours depend on whether IMFriendModel reports the fan's uid as a friend.
 */
package com.dratavan.erban.ui.relation.adapter;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.user.bean.FansInfo;

import java.util.List;

/**
 * @description:粉丝列表适配器
 */

public class FansViewAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    private FansActionListener listener;
    //模式
    private int mode = 0;

    public FansViewAdapter(List<FansInfo> data) {
        super(R.layout.fans_list_item_new, data);
    }

    public void setListener(FansActionListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {
        if (item == null) {
            return;
        }

        // True in modes 1 and 2; elsewhere setVisible makes the send button invisible rather than
        // gone, so it keeps its space in the row.
        boolean isMuteAll = mode == 1 || mode == 2;

        helper.setText(R.id.tv_userName, item.getNick())
                .setText(R.id.tv_user_desc, item.getUserDesc() != null ?
                        item.getUserDesc() : helper.itemView.getContext().getResources().getString(R.string.msg_no_user_desc))
                .setVisible(R.id.tv_send, isMuteAll)
                .setOnClickListener(R.id.tv_send, v -> {
                    if (listener != null) {
                        listener.onSend(item);
                    }
                }).setOnClickListener(R.id.rly, v -> {
            if (listener != null) {
                // Modes 0 and 5 call onEnter, and modes 4 and 6 call onSend; every other mode,
                // including 101, ignores a row tap here.
                switch (mode) {
                    case 0:
                    case 5:
                        listener.onEnter(item);
                        break;
                    case 4:
                    case 6:
                        listener.onSend(item);
                        break;
                    default:
                        break;
                }
            }
        }).setOnClickListener(R.id.attention_img, v -> {
            if (listener != null) {
                listener.onAttention(item);
            }
        });


        TextView attention = helper.getView(R.id.attention_img);
        // Only mode 0 shows the follow button, but its text and style are still bound in every
        // mode.
        helper.setVisible(R.id.attention_img, mode == 0);
        // Both branches set text, colour and background because view holders are reused and would
        // otherwise keep the previous row's look. onAttention fires on tap whichever style is
        // shown.
        if (IMFriendModel.get().isMyFriend(String.valueOf(item.getUid()))) {
            attention.setText("互相关注");
            attention.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            attention.setBackgroundResource(R.drawable.shape_border_f2f2f2_10dp);
        } else {
            attention.setText("+关注");
            attention.setTextColor(mContext.getResources().getColor(com.netease.nim.uikit.R.color.color_main));
            attention.setBackgroundResource(R.drawable.shape_e9f4fd_10dp);
        }


        AppCompatImageView genderImg = ((AppCompatImageView) helper.getView(R.id.iv_gender));
        // Gender 1 gets the male icon, and any other value gets the female one.
        if (item.getGender() == 1) {
            genderImg.setImageResource(R.drawable.ic_male);
        } else {
            genderImg.setImageResource(R.drawable.ic_female);
        }
        NobleAvatarView nobleAvatarView = helper.getView(R.id.noble_avatar_view);
        nobleAvatarView.setAvatarSize(44, 58, 15);
        nobleAvatarView.setAvatarWithNoble(item.getAvatar(), item.getNobleUsers());

    }


    public interface FansActionListener {
        void onSend(FansInfo attentionInfo);

        void onEnter(FansInfo fansInfo);

        void onAttention(FansInfo fansInfo);
    }
}
