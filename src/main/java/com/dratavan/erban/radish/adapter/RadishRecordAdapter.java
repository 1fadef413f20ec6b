/*
 * Backs a bill list whose radish-record rows use item type 2. Each row is filled from the item's
 * RadishRecordInfo: description, creation time as hours:minutes:seconds, and amount. The amount is
 * colored by the record type fixed at construction.
 */
package com.dratavan.erban.radish.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bills.adapter.BillBaseAdapter;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.RadishRecordInfo;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;

import java.util.List;

public class RadishRecordAdapter extends BillBaseAdapter {

    /**
     * Set once in the constructor and read only when coloring the amount: 2 gives appColor, and
     * any other value gives color_333333.
     */
    private byte recordType;

    public RadishRecordAdapter(List<BillItemEntity> billItemEntityList, byte recordType) {
        super(billItemEntityList);
        addItemType(2, R.layout.item_radish_record);
        this.recordType = recordType;
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity item) {
        RadishRecordInfo recordInfo = item.mRadishRecordInfo;
        // Items with no record info are skipped entirely, so none of the row's text or color is
        // set for them.
        if (recordInfo == null) {
            return;
        }
        helper.setText(R.id.tv_record_name, recordInfo.getDescribeStr())
                .setText(R.id.tv_record_hmd, DateFormatUtil.formatTime(recordInfo.getCreateTime(), "HH:mm:ss"))
                .setText(R.id.tv_record_value, recordInfo.getAmountStr())
                .setTextColor(R.id.tv_record_value, ContextCompat.getColor(mContext, recordType == 2
                        ? R.color.appColor : R.color.color_333333));
    }
}
