/*
 * Backs the gift-gold preset grid and holds its single-choice selection in each GiveInfo's
 * selected flag. selectItem marks one position and clearSelection unmarks all; both redraw the
 * whole list. hasSelection and getSelectedGoldNum scan the same flags, and SendGoldActivity uses
 * them to set its give button and choose the amount.
 */
package com.dratavan.erban.ui.wallet.sendgold;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.pay.bean.GiveInfo;

import java.util.List;

public class SendGoldListAdpater extends BaseQuickAdapter<GiveInfo, BaseViewHolder> {

    public SendGoldListAdpater() {
        super(R.layout.item_give_gold_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiveInfo item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_jewel, item.getGoldProdName());
        LinearLayout view = helper.getView(R.id.ll_gold_charge);
        TextView textView = helper.getView(R.id.tv_jewel);
        view.setSelected(item.isSelected());
        // Both colours are set because rows are recycled; otherwise a highlighted colour would
        // stay on a row rebound to an unselected item.
        if (item.isSelected()) {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_DC9F2B));
        } else {
            textView.setTextColor(mContext.getResources().getColor(com.netease.nim.uikit.R.color.color_222222));
        }
    }

    /**
     * 清空选中状态
     */
    public void clearSelection() {
        for (GiveInfo chargeItem : getData()) {
            chargeItem.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取当前选中的金额
     */
    public int getSelectedGoldNum() {
        for (GiveInfo chargeItem : getData()) {
            if (chargeItem.isSelected()) {
                // Returns the gold count of the first selected item; with none selected it returns
                // 0, which the caller treats as an invalid amount.
                return chargeItem.getGoldNum();
            }
        }
        return 0;
    }

    /**
     * 是否存在选中的金额
     */
    public boolean hasSelection() {
        for (GiveInfo chargeItem : getData()) {
            if (chargeItem.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 选中某个位置的金额
     */
    public void selectItem(int position) {
        List<GiveInfo> data = getData();
        for (int i = 0; i < data.size(); i++) {
            // Example: with three items and position 1, the flags become false, true, false; a
            // position outside the list clears them all.
            data.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }
}
