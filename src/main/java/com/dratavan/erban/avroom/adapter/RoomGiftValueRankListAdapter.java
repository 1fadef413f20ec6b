/*
 * Binds gift-value rank rows by item type. Type 2 rows show one user's avatar, VIP icon, gender
 * and age, formatted score and rank number. Type 4 rows show a fixed bottom tip. Other types are
 * left exactly as inflated.
 */
package com.dratavan.erban.avroom.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.fragment.RankFormatUtil;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.widget.CommonGenderAgeWidget;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.xchat_android_core.room.bean.GiftValueUserInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankMultiItem;

public class RoomGiftValueRankListAdapter extends BaseMultiItemQuickAdapter<RoomRankMultiItem, BaseViewHolder> {
    protected RoomGiftValueRankListAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomRankMultiItem item) {
        if (item == null)
            return;

        if (item.getItemType() == 2) {
            bindGiftValueItem(helper, item);
        }
        else if (item.getItemType() == 4) {
            helper.setText(R.id.tv_bottom_tips, "只显示前100名～");
        }
    }

    private void bindGiftValueItem(BaseViewHolder helper, RoomRankMultiItem item) {
        // The item's data is cast to GiftValueUserInfo, so every type 2 entry must carry that
        // class.
        GiftValueUserInfo data = (GiftValueUserInfo) item.getData();

        CircleImageView avatarView = helper.getView(R.id.avatar_view);
        ImageLoader.loadAvatarSized(mContext, data.getAvatar(), avatarView,true);
        // The VIP icon view's visibility follows whether a VIP icon URL is present.
        helper.setGone(R.id.iv_user_vip,!TextUtils.isEmpty(data.getVipIcon()));
        ImageHelper.loadNoCrop(helper.getView(R.id.iv_user_vip),data.getVipIcon());
        CommonGenderAgeWidget genderAgeWidget = helper.getView(R.id.iv_sex);
        genderAgeWidget.setGenderAge(data.getGender(),data.getAge());

        // The score goes through RankFormatUtil.formatLongCount instead of being printed raw.
        String countString = RankFormatUtil.formatLongCount(data.getScore());

        // The rank text is the adapter position plus 4, so the first row reads 4, the second 5,
        // and so on.
        helper.setText(R.id.auction_number_text,String.valueOf(helper.getAdapterPosition()+4))
                .setText(R.id.coin_text,countString)
                .setText(R.id.tv_nick,InvisibleCharUtil.removeInvisibleChars(data.getNick()));
    }
}
