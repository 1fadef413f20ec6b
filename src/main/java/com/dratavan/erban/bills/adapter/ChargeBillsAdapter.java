/*
 * Draws recharge bill rows under BillBaseAdapter's date titles: the gold amount, the money text
 * and the record time.
 */
package com.dratavan.erban.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.ExpendInfo;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;

import java.util.List;

public class ChargeBillsAdapter extends BillBaseAdapter {

    public ChargeBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(TYPE_CONTENT, R.layout.list_charge_bills_item);
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity billItemEntity) {
        ExpendInfo mChargeExpendInfo = billItemEntity.mChargeExpendInfo;
        // An entry without mChargeExpendInfo returns early and leaves the row as it was.
        if (mChargeExpendInfo == null) {
            return;
        }
        // A '+' precedes the gold count unless isLimitContent is true; e.g. goldNum 100 shows
        // "+100金币", or "100金币" when limited.
        helper.setText(R.id.tv_gold, (mChargeExpendInfo.isLimitContent() ? "" : "+") + mChargeExpendInfo.getGoldNum() + "金币")
                .setText(R.id.tv_money, mChargeExpendInfo.getShowStr())
                .setText(R.id.tv_charge_time, DateFormatUtil.formatDefault(mChargeExpendInfo.getRecordTime()));
    }
}
