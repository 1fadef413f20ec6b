/*
 * Renders each withdrawal option as its diamond cost, its cash amount and a selection mark taken
 * from the item's isSelected flag. The adapter only reads that flag, so the owning screen sets it
 * and refreshes the list.
 */
package com.dratavan.erban.ui.wallet.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrwaListInfo;

public class WithdrawJewelAdapter extends BaseQuickAdapter<WithdrwaListInfo, BaseViewHolder> {
    public WithdrawJewelAdapter() {
        super(R.layout.withdraw_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrwaListInfo item) {
        // A null item returns early, so the recycled row keeps whatever it showed before.
        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_jewel, "消耗" + item.diamondNum + "钻石");
        helper.setText(R.id.tv_money, item.cashNum + "元");
        ImageView view = helper.getView(R.id.select_withdraw);
        view.setSelected(item.isSelected);
    }
}
