/*
 * Draws withdrawal bill rows: the record time, the diamonds given up as "提现N钻石" and the money
 * received as "+M元". Date title rows come from BillBaseAdapter.
 */
package com.dratavan.erban.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.IncomeInfo;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;

import java.util.List;

public class WithdrawBillsAdapter extends BillBaseAdapter {

    public WithdrawBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(TYPE_CONTENT, R.layout.list_withdraw_bills_item);
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity billItemEntity) {
        IncomeInfo mWithdrawInfo = billItemEntity.mWithdrawInfo;
        if (mWithdrawInfo == null) {
            return;
        }
        // For example, 1000 diamonds and money 10 give "提现1000钻石" and "+10元"; a null mWithdrawInfo
        // returns early above and leaves the row unbound.
        helper.setText(R.id.tv_date, DateFormatUtil.formatDefault(mWithdrawInfo.getRecordTime()))
                .setText(R.id.tv_diamondNum, "提现" + mWithdrawInfo.getDiamondNum() + "钻石")
                .setText(R.id.tv_money, "+" + mWithdrawInfo.getMoney() + "元");
    }
}
