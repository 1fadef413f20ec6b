/*
 * Base adapter for bill lists grouped by date, with two row kinds: TYPE_TITLE rows show a date,
 * and TYPE_CONTENT rows are drawn by the subclass's convertContent. The constructor registers the
 * title layout, and each subclass registers its own layout for TYPE_CONTENT.
 */
package com.dratavan.erban.bills.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;

import java.util.List;

public abstract class BillBaseAdapter extends BaseMultiItemQuickAdapter<BillItemEntity, BaseViewHolder> {

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CONTENT = 2;

    public BillBaseAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(TYPE_TITLE, R.layout.list_income_gift_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillItemEntity billItemEntity) {
        if (billItemEntity == null) {
            return;
        }
        switch (billItemEntity.getItemType()) {
            case TYPE_TITLE:
                // time must be a millisecond count in decimal text; Long.parseLong throws
                // NumberFormatException otherwise, including on null.
                helper.setText(R.id.tv_date, DateFormatUtil.format(Long.parseLong(billItemEntity.time), "yyyy-MM-dd"));
                break;
            case TYPE_CONTENT:
                convertContent(helper, billItemEntity);
                break;
            // Item types other than the two constants are left unbound.
            default:
                break;

        }
    }

    public abstract void convertContent(BaseViewHolder helper, BillItemEntity billItemEntity);

}
