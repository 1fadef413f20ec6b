/*
 * Draws gift-income rows in the same layout as GiftExpendAdapter. The amount is the diamond count,
 * and the name line shows the sender after "送礼人". Only the time of day is shown, since
 * BillBaseAdapter's title rows carry the date.
 */
package com.dratavan.erban.bills.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.IncomeInfo;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;

import java.util.List;

public class GiftIncomeAdapter extends BillBaseAdapter {

    public GiftIncomeAdapter(List<BillItemEntity> data) {
        super(data);
        // Reuses list_expend_gift_item, so income and expense rows share view ids.
        addItemType(TYPE_CONTENT, R.layout.list_expend_gift_item);
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity billItemEntity) {
        IncomeInfo incomeInfo = billItemEntity.mGiftInComeInfo;
        if (incomeInfo == null) {
            return;
        }
        // getDiamondNum is passed to gift_in_gold_number_format as a Double argument.
        helper.setText(R.id.tv_gift_income, mContext.getString(R.string.gift_in_gold_number_format, Double.valueOf(incomeInfo.getDiamondNum())))
                .setText(R.id.tv_send_name, "送礼人 " + incomeInfo.getTargetNick())
                .setText(R.id.tv_user_name, incomeInfo.getGiftName())
                .setText(R.id.gift_date, DateFormatUtil.format(incomeInfo.getRecordTime(), "HH:mm:ss"));

        ImageView giftImg = helper.getView(R.id.img_avatar);
        ImageLoader.loadNoAnimate(mContext, incomeInfo.getGiftPic(), giftImg);
        // Writing an empty string when there is no note clears any text left on a recycled row.
        if (!TextUtils.isEmpty(incomeInfo.getShowStr())) {
            helper.setText(R.id.tv_showStr, incomeInfo.getShowStr());
        } else {
            helper.setText(R.id.tv_showStr, "");
        }

    }
}
