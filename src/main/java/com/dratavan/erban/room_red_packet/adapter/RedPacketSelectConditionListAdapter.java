/*
 * Lists the red packet grab conditions in the platform's one-line row. The row whose text equals
 * selectedDesc is colored pink and all others dark.
 */
package com.dratavan.erban.room_red_packet.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.room_red_packet.bean.RoomRedPacketConfigInfo;

import java.util.List;

/**
 * The conditions a red packet may set for grabbing it; the chosen one is highlighted.
 */
public class RedPacketSelectConditionListAdapter extends BaseQuickAdapter<RoomRedPacketConfigInfo.RequireTypeListBean, BaseViewHolder> {

    private String selectedDesc;

    public RedPacketSelectConditionListAdapter(List<RoomRedPacketConfigInfo.RequireTypeListBean> data) {
        super(android.R.layout.simple_list_item_1, data);
    }

    /**
     * Only stores the value. Rows recolor on their next bind, so the caller must refresh the list.
     */
    public void setSelectedDesc(String selectedDesc) {
        this.selectedDesc = selectedDesc;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomRedPacketConfigInfo.RequireTypeListBean item) {
        helper.setText(android.R.id.text1, item.getDesc());
        // The match is by description text through TextUtils.equals, which treats two nulls as
        // equal. A null selectedDesc therefore marks rows that have no description.
        helper.setTextColor(android.R.id.text1, TextUtils.equals(selectedDesc, item.getDesc()) ? Color.parseColor("#FF5B7D") : Color.parseColor("#222222"));
    }
}
