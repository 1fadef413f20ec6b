/*
 * Draws gift-expense rows: the gold spent, the receiver's nickname after "收礼人", the gift name and
 * picture, the time of day and an optional note. Only HH:mm:ss is shown because the title row
 * above carries the date.
 */
package com.dratavan.erban.bills.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.ExpendInfo;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;

import java.util.List;

public class GiftExpendAdapter extends BillBaseAdapter {

    public GiftExpendAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(TYPE_CONTENT, R.layout.list_expend_gift_item);
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity billItemEntity) {
        ExpendInfo expendInfo = billItemEntity.mGiftExpendInfo;
        if (expendInfo == null) {
            return;
        }
        // getGoldNum is passed to gift_out_gold_number_format as a Double argument.
        helper.setText(R.id.tv_gift_income, mContext.getString(R.string.gift_out_gold_number_format, Double.valueOf(expendInfo.getGoldNum())))
                .setText(R.id.tv_send_name, "收礼人 " + expendInfo.getTargetNick())
                .setText(R.id.tv_user_name, expendInfo.getGiftName())
                .setText(R.id.gift_date, DateFormatUtil.format(expendInfo.getRecordTime(), "HH:mm:ss"));

        ImageView giftImg = helper.getView(R.id.img_avatar);
        ImageLoader.loadNoAnimate(mContext, expendInfo.getGiftPic(), giftImg);
        // An empty showStr writes an empty string rather than skipping the view, so a recycled row
        // does not keep the previous entry's note.
        if (!TextUtils.isEmpty(expendInfo.getShowStr())) {
            helper.setText(R.id.tv_showStr, expendInfo.getShowStr());
        } else {
            helper.setText(R.id.tv_showStr, "");
        }
    }
}
