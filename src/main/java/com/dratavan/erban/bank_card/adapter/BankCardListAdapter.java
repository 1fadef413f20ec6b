/*
 * Binds one row per bound card. The mode field picks which controls the row shows, and their
 * clicks are registered as child clicks for the adapter's item child click listener to handle.
 */
package com.dratavan.erban.bank_card.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;

/**
 * 已绑银行卡列表。mode 1：每行可设为默认卡；mode 2：每行可解绑
 */
public class BankCardListAdapter extends BaseQuickAdapter<BankCardBean, BaseViewHolder> {
    public static final int MODE_SET_DEFAULT = 1;
    public static final int MODE_UNBIND = 2;

    private int mode = MODE_SET_DEFAULT;

    public BankCardListAdapter() {
        super(R.layout.item_bank_card);
    }

    public void setMode(int mode) {
        // Rows already on screen keep their old controls until they are bound again.
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardBean item) {
        String cardNo = item.getBankCardNo() == null ? "" : item.getBankCardNo();
        // Only the last four characters are shown: "6222021234567890" gives "7890", displayed as
        // the bank name followed by "(7890)". A number of four or fewer characters is shown whole,
        // and a null number or null name becomes empty.
        String tail = cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
        helper.setText(R.id.tv_bank_card_name, (item.getBankName() == null ? "" : item.getBankName()) + "(" + tail + ")");
        boolean setDefaultMode = mode == MODE_SET_DEFAULT;
        // setGone shows a view when its flag is true and removes it from the layout when false.
        // Set-default mode therefore shows the selector icon and text and hides unbind; unbind
        // mode does the reverse.
        helper.setGone(R.id.iv_bank_card_set_default, setDefaultMode)
                .setGone(R.id.tv_bank_card_set_default, setDefaultMode)
                .setGone(R.id.tv_bank_card_unbind, !setDefaultMode);
        if (setDefaultMode) {
            // The icon's selected state marks the card that is currently the default payment card.
            helper.getView(R.id.iv_bank_card_set_default).setSelected(item.isDefaultPaymentCard());
            helper.addOnClickListener(R.id.iv_bank_card_set_default)
                    .addOnClickListener(R.id.tv_bank_card_set_default);
        } else {
            helper.addOnClickListener(R.id.tv_bank_card_unbind);
        }
    }
}
