/*
 * Binds each IncomeInfo row of the income ranking list into the item_income layout, showing the
 * avatar, row number, a shortened nickname, a formatted ID label and a gold total. The gold total
 * goes through formatGold, which switches to units of 万 (ten thousand) above 10000. Clicks on the
 * container view are reported through the adapter's child-click callback.
 */
package com.dratavan.erban.module_hall.income.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class IncomeAdapter extends BaseQuickAdapter<IncomeInfo, BaseViewHolder> {

    public IncomeAdapter(Context context, List<IncomeInfo> infos) {
        super(R.layout.item_income, infos);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeInfo info) {
        // A null row is skipped, so the recycled view keeps whatever it showed before.
        if (info == null) {
            return;
        }
        ImageLoader.loadAvatarSized(mContext, info.getAvatar(), helper.getView(R.id.iv_avatar),true);
        helper.setText(R.id.tv_row_num, info.getRowNum());
        String nick = info.getNick();
        // A nickname longer than four characters is cut to its first four plus "...", so a
        // six-character name shows four characters and the dots.
        if (!TextUtils.isEmpty(nick) && nick.length() > 4) {
            nick = nick.substring(0, 4) + "...";
        }
        helper.setText(R.id.tv_name, nick);
        helper.setText(R.id.tv_num, String.format(mContext.getString(R.string.label_id_format), info.getErbanNo()));
        helper.setText(R.id.tv_gold, formatGold(info.getTotalGoldNum()));
        helper.addOnClickListener(com.netease.nim.uikit.R.id.container);
    }

    /**
     * Divides by 10000 through a scale of 4, then truncates to two decimals rather than rounding.
     * For example, 123456 becomes 12.3456, then "12.34万". Exactly 10000 stays "10000" because the
     * test is strictly greater than 10000.
     */
    private String formatGold(long gold) {
        if (gold > 10000) {
            return BigDecimal.valueOf(gold, 4).setScale(2, RoundingMode.DOWN).toString() + "万";
        } else {
            return String.valueOf(gold);
        }
    }

}
