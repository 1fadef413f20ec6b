/*
 * Binds bank cards to rows of the payment selection popup, showing each card's logo and its bank
 * name followed by the last four card digits.
 */
package com.dratavan.erban.ui.pay.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;

import java.util.List;

public class ConfirmPaymentSelectBankAdapter extends BaseQuickAdapter<BankCardBean, BaseViewHolder> {
    public ConfirmPaymentSelectBankAdapter(int layoutResId, List<BankCardBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardBean item) {
        // Null entries are skipped, leaving that row's views as they were.
        if (item == null) {
            return;
        }
        ImageView ivBankImg = helper.getView(R.id.iv_bank_image);
        String bankIcon = item.getBankLogo();
        ImageLoader.loadImage(mContext, bankIcon, ivBankImg);
        TextView tvBankName = helper.getView(R.id.tv_bank_name);
        String cardNo = item.getBankCardNo();
        // Same label rule as the dialog header: a number shorter than four characters yields empty
        // brackets, and a missing bank name an empty prefix.
        String cardNoLast = TextUtils.isEmpty(cardNo) || cardNo.length() < 4 ? "" : cardNo.substring(cardNo.length() - 4);
        String bankName = !TextUtils.isEmpty(item.getBankName()) ? item.getBankName() : "";
        tvBankName.setText(String.format("%s(%s)", bankName, cardNoLast));
    }
}
