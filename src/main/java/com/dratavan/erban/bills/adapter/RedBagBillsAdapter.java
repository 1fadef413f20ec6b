/*
 * Draws red-packet bill rows in the recharge row layout: the type text, the packet amount as "+N元"
 * and the creation time. RedBagBillsActivity fills mRedBagInfo on each content row it builds.
 */
package com.dratavan.erban.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.RedBagInfo;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;

import java.util.List;

public class RedBagBillsAdapter extends BillBaseAdapter {


    public RedBagBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(TYPE_CONTENT, R.layout.list_charge_bills_item);
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity billItemEntity) {
        RedBagInfo mChargeExpendInfo = billItemEntity.mRedBagInfo;
        if (mChargeExpendInfo == null) {
            return;
        }
        // The sign is always '+' regardless of the type text; e.g. getPacketNum 8 gives "+8元".
        helper.setText(R.id.tv_gold, mChargeExpendInfo.getTypeStr())
                .setText(R.id.tv_money, "+" + mChargeExpendInfo.getPacketNum() + "元")
                .setText(R.id.tv_charge_time, DateFormatUtil.formatDefault(mChargeExpendInfo.getCreateTime()));
    }
}
