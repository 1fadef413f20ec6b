/*
 * Draws noble bill rows in the recharge row layout: the operation text where charge rows show
 * gold, the payment text where they show money, and the record time. Both texts are used exactly
 * as NobleBillInfo returns them.
 */
package com.dratavan.erban.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.NobleBillListInfo;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;

import java.util.List;

/**
 * 贵族账单的列表
 */


public class NobleBillAdapter extends BillBaseAdapter {


    public NobleBillAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(TYPE_CONTENT, R.layout.list_charge_bills_item);
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity billItemEntity) {
        NobleBillListInfo.NobleBillInfo mChargeExpendInfo = billItemEntity.nobleBillInfo;
        // An entry without nobleBillInfo returns early and leaves the row as it was.
        if (mChargeExpendInfo == null) {
            return;
        }
        helper.setText(R.id.tv_gold, mChargeExpendInfo.getOptStr())
                .setText(R.id.tv_money, mChargeExpendInfo.getPayStr())
                .setText(R.id.tv_charge_time, DateFormatUtil.formatDefault(mChargeExpendInfo.getRecordTime()));
    }
}
