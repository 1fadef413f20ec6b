/*
 * Binds each AttentionInfo into a list row with name, description (or a fallback string), gender
 * icon, avatar and up to two action buttons. The int mode set through setMode decides which
 * buttons show and what a tap on the whole row does. Every tap is passed to the single
 * AttentionActionListener from setListener. Both setters only store a field, so a change affects
 * rows bound or rebound afterwards.
 */
package com.dratavan.erban.ui.relation.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

/**
 * @description:关注列表适配器
 */

public class AttentionListAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    /**
     * May stay null; each click handler checks it at tap time, so a listener set after binding
     * still gets later taps.
     */
    private AttentionActionListener listener;
    //模式
    private int mode = 0;

    public AttentionListAdapter(List<AttentionInfo> data) {
        super(R.layout.attention_item_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        if (item == null) {
            return;
        }
        // True in modes 1 and 2; setGone then shows the send button in those modes and removes it
        // from the layout in all others.
        boolean isMuteAll = mode == 2 || mode == 1;

        // The find button appears only when getUserInRoom is non-null and mode is 0.
        helper.setText(R.id.tv_userName, item.getNick())
                .setText(R.id.tv_user_desc, item.getUserDesc() != null ?
                        item.getUserDesc() : helper.itemView.getContext().getResources().getString(R.string.msg_no_user_desc))
                .setGone(R.id.tv_find_him, item.getUserInRoom() != null && mode == 0)
                .setGone(R.id.tv_send, isMuteAll)
                .setOnClickListener(R.id.tv_find_him, v -> {
                    if (listener != null) {
                        listener.onFind(item);
                    }
                }).setOnClickListener(R.id.tv_send, v -> {
            if (listener != null) {
                listener.onSend(item);
            }
        }).setOnClickListener(R.id.rly, v -> {
            if (listener != null) {
                // Modes 0, 5 and 101 call onEnter, and modes 4 and 6 act like the send button; any
                // other mode ignores the tap, so in mode 2 the send button shows but a row tap
                // does nothing.
                switch (mode) {
                    case 0:
                    case 5:
                    case 101:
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
        });


        AppCompatImageView genderImg = ((AppCompatImageView) helper.getView(R.id.iv_gender));
        // Gender 1 gets the male icon, and any other value gets the female one.
        if (item.getGender() == 1) {
            genderImg.setImageResource(R.drawable.ic_male);
        } else {
            genderImg.setImageResource(R.drawable.ic_female);
        }
        NobleAvatarView nobleAvatarView = helper.getView(R.id.noble_avatar_view);
        nobleAvatarView.setAvatarSize(44, 58, 15);
        nobleAvatarView.setAvatarWithNoble(item.avatar, item.nobleUsers);

    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    public void setListener(AttentionActionListener listener) {
        this.listener = listener;
    }

    public interface AttentionActionListener {
        void onSend(AttentionInfo attentionInfo);

        void onEnter(AttentionInfo attentionInfo);

        void onFind(AttentionInfo attentionInfo);
    }
}
