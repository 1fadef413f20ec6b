/*
 * Binds each top-up product to a row: its name, its price written as ¥ followed by the amount and
 * 元, and a selection indicator driven by the item's isSelected flag, which ChargeActivity sets
 * before redrawing. Null items leave the row untouched.
 */
package com.dratavan.erban.ui.pay;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.pay.bean.ChargeBean;

public class ChargeAdapter extends BaseQuickAdapter<ChargeBean, BaseViewHolder> {
    ChargeAdapter() {
        super(R.layout.list_item_charge);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeBean item) {
        if (item == null) return;
        helper.setText(R.id.tv_jewel, item.getProdName());
        helper.setText(R.id.tv_money, "¥" + item.getMoney() + "元");
        ImageView view = helper.getView(R.id.user_iv_charge_select);
        view.setSelected(item.isSelected);
    }
}
