/*
 * Binds each FamilyGroupInfo to a row with its icon, name and member count. Taps on the join and
 * chat buttons go to one OnGroupClickListener. The listener can be set or replaced at any time,
 * because each tap reads the field when it happens.
 */
package com.dratavan.erban.family.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.family.bean.FamilyGroupInfo;

import java.util.List;

/**
 * 家族的群：每行有加入和聊天两个按钮，点击交给 OnGroupClickListener
 */
public class FamilyGroupAdapter extends BaseQuickAdapter<FamilyGroupInfo, BaseViewHolder> {

    private Context context;
    private OnGroupClickListener onGroupClickListener;

    public FamilyGroupAdapter(Context context, List<FamilyGroupInfo> data) {
        super(R.layout.item_family_group, data);
        this.context = context;
    }

    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
        this.onGroupClickListener = onGroupClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyGroupInfo item) {
        ImageView icon = helper.getView(R.id.iv_group_icon);
        ImageLoader.loadAvatar(context, item.getIcon(), icon, false);
        helper.setText(R.id.tv_group_name, item.getName())
                .setText(R.id.tv_group_member_count, String.valueOf(item.getMemberCount()));
        helper.getView(R.id.tv_group_join).setOnClickListener(v -> {
            // Checked at tap time, so a tap before any listener is set does nothing.
            if (onGroupClickListener != null) {
                onGroupClickListener.onJoinClick(item);
            }
        });
        helper.getView(R.id.tv_group_chat).setOnClickListener(v -> {
            if (onGroupClickListener != null) {
                onGroupClickListener.onChatClick(item);
            }
        });
    }

    /**
     * Receives the group of the tapped row, with join and chat as separate callbacks.
     */
    public interface OnGroupClickListener {
        void onJoinClick(FamilyGroupInfo info);

        void onChatClick(FamilyGroupInfo info);
    }
}
