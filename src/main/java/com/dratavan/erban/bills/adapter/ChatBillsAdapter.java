/*
 * Draws chat-order bill rows that pair two users: both nicknames joined by '&', both avatars, the
 * record time and an amount. getGoldNum alone decides whether the row reads as gold spent or as
 * diamonds earned.
 */
package com.dratavan.erban.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.IncomeInfo;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;

import java.util.List;

public class ChatBillsAdapter extends BillBaseAdapter {


    public ChatBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(TYPE_CONTENT, R.layout.list_order_bills_item);
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity billItemEntity) {
        IncomeInfo mChatInComeInfo = billItemEntity.mChatInComeInfo;
        if (mChatInComeInfo == null) {
            return;
        }
        // rly_gold is set visible on each bind. A nonzero gold count is shown as is, under the
        // gold-expense label; a zero gold count shows the diamond count with a '+', e.g. gold 0
        // and diamonds 30 give "+30" under the gold-income label.
        helper.setVisible(R.id.rly_gold, true)
                .setText(R.id.tv_user_pro, mChatInComeInfo.getTargetNick() + "&" + mChatInComeInfo.getUserNick())
                .setText(R.id.tv_date, DateFormatUtil.formatDefault(mChatInComeInfo.getRecordTime()))
                .setText(R.id.tv_gold, mChatInComeInfo.getGoldNum() != 0 ? String.valueOf(mChatInComeInfo.getGoldNum()) : "+" + mChatInComeInfo.getDiamondNum())
                .setText(R.id.tv_bill_type, mChatInComeInfo.getGoldNum() != 0 ? mContext.getString(R.string.gift_expend_gold) : mContext.getString(R.string.gift_income_gold));

        // user_avatar gets the user's picture and pro_avatar the target's, both through the
        // default avatar loader.
        CircleImageView userAvatar = helper.getView(R.id.user_avatar);
        CircleImageView proAvatar = helper.getView(R.id.pro_avatar);
        ImageLoader.loadAvatarDefault(mContext, mChatInComeInfo.getUserAvatar(), userAvatar);
        ImageLoader.loadAvatarDefault(mContext, mChatInComeInfo.getTargetAvatar(), proAvatar);

    }

}
