/*
 * Shows each joined world as an icon and a name from its JoinWorldInfo, using the
 * item_user_join_world layout.
 */
package com.dratavan.erban.ui.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.RectRoundImageView;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.xchat_android_core.user.bean.JoinWorldInfo;

public class UserJoinWorldAdapter extends BaseQuickAdapter<JoinWorldInfo, BaseViewHolder> {
    public UserJoinWorldAdapter() {
        super(R.layout.item_user_join_world);
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinWorldInfo joinWorldInfo) {
        ImageHelper.loadNoCrop((RectRoundImageView) helper.getView(R.id.rriv_user_join_world), joinWorldInfo.getIcon());
        helper.setText(R.id.tv_name_user_join_world, joinWorldInfo.getName());
        // Registers the whole row container as a child-click target so the hosting screen's child
        // click listener gets row taps.
        helper.addOnClickListener(R.id.ll_item_user_join_world);
    }
}
