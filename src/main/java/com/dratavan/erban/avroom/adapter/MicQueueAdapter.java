/*
 * Shows the mic waiting queue: a 1-based position number, the avatar, a gender icon and an action
 * label for each member. When the current user is a manager, the label offers to put the member on
 * mic and calls the listener passed to setQueueListener with the item and its position. In
 * blind-date rooms the label background follows the member's gender. Other users see a static
 * queued label with no click handling.
 */
package com.dratavan.erban.avroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.QueuingMicMemeberInfo;

import java.util.List;

public class MicQueueAdapter extends BaseQuickAdapter<QueuingMicMemeberInfo, BaseViewHolder> {

    private OnQueueOptionClickListener queueListener;

    public MicQueueAdapter(List<QueuingMicMemeberInfo> data) {
        super(R.layout.item_mic_queue_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueuingMicMemeberInfo item) {
        helper.setText(R.id.tv_userName, item.getNick())
                .setText(R.id.tv_no, "" + (helper.getAdapterPosition() + 1));

        // Glide loads the avatar URL and shows default_avatar while loading or when nothing loads.
        ImageView ciAvatar = (CircleImageView) helper.getView(R.id.iv_avatar_view);
        GlideApp.with(ciAvatar.getContext())
                .load(item.getAvatar())
                .placeholder(R.drawable.default_avatar)
                .into(ciAvatar);
        AppCompatImageView genderView = helper.getView(R.id.iv_gender);
        // Gender 1 shows the male icon, and any other value shows the female icon.
        if (item.getGender() == 1) {
            genderView.setImageResource(R.drawable.ic_male);
        } else {
            genderView.setImageResource(R.drawable.ic_female);
        }
        TextView tvOpt = helper.getView(R.id.tv_opt);

        // The role is checked at bind time, so a change in manager status shows only after the
        // rows are rebound.
        if (AvRoomDataManager.get().isManager()) {
            tvOpt.setText("抱上麦");
            tvOpt.setTextColor(mContext.getResources().getColor(R.color.color_white));
            if (AvRoomDataManager.get().isBlindDateRoom()){
                if (item.getGender() == 1) {
                    tvOpt.setBackgroundResource(R.drawable.shape_male_normal);
                } else{
                    tvOpt.setBackgroundResource(R.drawable.shape_female_normal);
                }
            } else {
                tvOpt.setBackgroundResource(R.drawable.shape_bg_add_attention);
            }
            // The position is captured when the row is bound, and that is the value passed to the
            // listener on a later tap.
            int adapterPosition = helper.getAdapterPosition();
            tvOpt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps do nothing until setQueueListener has been called.
                    if (queueListener != null)
                        queueListener.onOptionClick(item, adapterPosition);
                }
            });
        } else {
            tvOpt.setText("排麦中");
            tvOpt.setTextColor(mContext.getResources().getColor(R.color.appColor));
            tvOpt.setBackgroundResource(R.drawable.shape_btn_queuing_mic);
            // The click handler is cleared so a recycled row from the manager state does not keep
            // its action.
            tvOpt.setOnClickListener(null);
        }

    }

    public void setQueueListener(OnQueueOptionClickListener queueListener) {
        this.queueListener = queueListener;
    }

    public interface OnQueueOptionClickListener {

        void onOptionClick(QueuingMicMemeberInfo item, int position);
    }

}
