/*
 * Renders each red-packet withdrawal amount with a yuan sign in front. The item's isSelected flag
 * drives both the row's selected background and the amount's colour. The adapter only reads the
 * flag, so the owning screen sets it and notifies the adapter.
 */
package com.dratavan.erban.ui.wallet.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.redPacket.bean.WithdrawRedListInfo;

public class WithdrawRedListAdapter extends BaseQuickAdapter<WithdrawRedListInfo, BaseViewHolder>{
    public WithdrawRedListAdapter() {
        super(R.layout.list_red_packet_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawRedListInfo item) {
        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_money, "￥" + item.getPacketNum());

        LinearLayout view = helper.getView(R.id.ll_gold_charge);
        TextView tv_money = helper.getView(R.id.tv_money);
        view.setSelected(item.isSelected);
        // Both branches set a colour because rows are recycled; setting only the selected colour
        // would leave it on rows that later show unselected items.
        if (item.isSelected) {
            tv_money.setTextColor(mContext.getResources().getColor(R.color.appColor));
        } else {
            tv_money.setTextColor(mContext.getResources().getColor(R.color.text_color_secondary));
        }
    }
}
