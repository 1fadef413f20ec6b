/*
 * Draws radish-gift rows whose amount column depends on the byte field type. When type is 2, it
 * shows "x" and the gift count in appColor, with no currency text. Otherwise it shows the amount
 * string in color_333333, followed by the currency string. The description, gift name, time of day
 * and gift picture are shown the same way for every type.
 */
package com.dratavan.erban.bills.adapter;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.RadishGiftInfo;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;

/**
 * 萝卜礼物
 */

public class RadishGiftAdapter extends BillBaseAdapter {

    /**
     * Only the value 2 changes the amount column; any other value, including the default 0, gives
     * the amount-and-currency form.
     */
    private byte type;


    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity billItemEntity) {
        RadishGiftInfo radishGiftInfo = billItemEntity.mRadishGiftInfo;
        if (radishGiftInfo == null) {
            return;
        }
        helper.setText(R.id.tv_send_name, radishGiftInfo.getDescribeStr())
                .setText(R.id.tv_user_name, radishGiftInfo.getGiftName())
                .setText(R.id.gift_date, DateFormatUtil.format(radishGiftInfo.getCreateTime(), "HH:mm:ss"));

        int appColor = ContextCompat.getColor(mContext, R.color.appColor);
        int color333 = ContextCompat.getColor(mContext, R.color.color_333333);
        // Both the color and the text are set in each branch, so a recycled view always matches
        // its current entry; e.g. type 2 with giftNum 5 shows "x5" in appColor.
        helper.setTextColor(R.id.tv_gift_income, type == 2 ? appColor : color333)
                .setText(R.id.tv_gift_income, type == 2 ? "x" + radishGiftInfo.getGiftNum() : radishGiftInfo.getAmountStr())
                .setText(R.id.gold, type == 2 ? "" : radishGiftInfo.getCurrencyStr());

        ImageView giftImg = helper.getView(R.id.img_avatar);
        ImageLoader.loadNoAnimate(mContext, radishGiftInfo.getGiftPicUrl(), giftImg);
    }

    /**
     * Protected and passes null as the data list to BillBaseAdapter.
     */
    protected RadishGiftAdapter() {
        super(null);
    }
}
