/*
 * Binds each group entry to a list row showing its icon and name, and a join button that appears
 * only while the user is not in that group's chat. Taps on the join button reach the hosting
 * screen through the adapter's child-click callback.
 */
package com.dratavan.erban.module_hall.hall.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;

public class GroupListAdapter extends BaseQuickAdapter<HTeamInfo, BaseViewHolder> {

    public GroupListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HTeamInfo item) {
        // 群头像
        ImageLoader.loadUserHead(item.getIcon(), (ImageView) helper.getView(R.id.riv_group_image));
        // 群名称
        helper.setText(R.id.tv_group_name, item.getName());
        // 未在群聊中时显示加入按钮
        helper.setVisible(R.id.tv_join, !item.isInChat());
        // The listener is registered even when the button is hidden; a hidden view receives no
        // taps.
        helper.addOnClickListener(R.id.tv_join);
    }
}
