/*
 * Binds each IncomeGiftInfo row into item_income_gift, showing the gift image, name, a two-colour
 * price and an "X"-prefixed count. buildGoldSpan builds the price text: the number is in appColor
 * and the unit suffix is in color_999999. Above 10000 the number is converted to units of 万 in the
 * same way as the income list.
 */
package com.dratavan.erban.module_hall.income.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeGiftInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class IncomeDetailAdapter extends BaseQuickAdapter<IncomeGiftInfo, BaseViewHolder> {

    public IncomeDetailAdapter(List<IncomeGiftInfo> fansChargeInfos) {
        super(R.layout.item_income_gift, fansChargeInfos);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeGiftInfo info) {
        // A null row is skipped, so the recycled view keeps its previous contents.
        if (info == null) {
            return;
        }
        ImageLoader.loadNoAnimate(mContext, info.getPicUrl(), helper.getView(R.id.iv_gift));
        helper.setText(R.id.tv_gift_name, info.getGiftName());
        helper.setText(R.id.tv_gift_gold, buildGoldSpan(info.getGoldPrice()));
        helper.setText(R.id.tv_gift_num, "X" + info.getGiftNum());
    }

    /**
     * Fresh span objects are created on each call because a span instance can mark only one range
     * in a Spannable. Setting the same instance twice would move it rather than copy it.
     */
    private SpannableString buildGoldSpan(long gold) {
        ForegroundColorSpan appColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.appColor));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.color_999999));
        SpannableString spannableString;
        // The suffix is three characters ("万金币") above 10000 and two ("金币") otherwise, so the grey
        // span's end adds 3 or 2 to match. For example, 25000 gives "2.50万金币" with the digits at
        // [0,4) and the suffix at [4,7). 800 gives "800金币" with [0,3) and [3,5).
        if (gold > 10000) {
            String goldStr = BigDecimal.valueOf(gold, 4).setScale(2, RoundingMode.DOWN).toString();
            spannableString = new SpannableString(goldStr + "万金币");
            spannableString.setSpan(appColorSpan,0,goldStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpan,goldStr.length(),goldStr.length() + 3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String goldStr = String.valueOf(gold);
            spannableString = new SpannableString(goldStr + "金币");
            spannableString.setSpan(appColorSpan,0,goldStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpan,goldStr.length(),goldStr.length() + 2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }
}
