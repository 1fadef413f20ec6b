/*
 * Binds a sectioned achievement list where each GiftAchievementItem is a title row, an achievement
 * cell or a divider, chosen by its item type. Title rows take the item's data as a string. Cells
 * take it as a GiftAchievementInfoSub and style themselves from its status and from the item's
 * mask and background URLs. Dividers get no binding beyond their layout, and taps on a cell's
 * container go to the item child click listener.
 */
package com.dratavan.erban.ui.user.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.RectRoundImageView;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.xchat_android_core.user.bean.GiftAchievementInfoSub;
import com.dratavan.xchat_android_core.user.bean.GiftAchievementItem;

import java.util.List;

/**
 * @description 勋章列表
 */
public class GiftAchievementAdapter extends BaseMultiItemQuickAdapter<GiftAchievementItem, BaseViewHolder> {

    /**
     * Type 1 is a title, 2 an achievement cell and 3 a divider; the switch in convert uses the
     * same numbers, and no other type has a layout here.
     */
    public GiftAchievementAdapter(List<GiftAchievementItem> data) {
        super(data);
        addItemType(1, R.layout.layout_gift_achievement_title);
        addItemType(2, R.layout.item_gift_achievement);
        addItemType(3, R.layout.layout_divider_achievement);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftAchievementItem item) {
        if (item == null) {
            return;
        }
        switch (item.getItemType()) {
            case 1:
                bindTitle(helper, item);
                break;
            case 2:
                bindAchievement(helper, item);
                break;
            // Type 3 dividers land here, because their layout needs no data.
            default:
                break;
        }
    }

    private void bindTitle(BaseViewHolder helper, GiftAchievementItem item) {
        // For title rows the item's data must be a String, or the cast throws.
        helper.setText(R.id.tv_gift_achievement_title, (String) item.getData());
    }

    private void bindAchievement(BaseViewHolder helper, GiftAchievementItem item) {
        if (item == null) {
            return;
        }
        GiftAchievementInfoSub giftAchievementInfoSub = (GiftAchievementInfoSub) item.getData();
        if (giftAchievementInfoSub == null) {
            return;
        }
        ImageHelper.loadNoCrop((RectRoundImageView) helper.getView(R.id.rriv_gift), giftAchievementInfoSub.getPicUrl());
        ImageView ivBgAchievement = (ImageView) helper.getView(R.id.iv_bg_achievement);
        ImageView ivMask = (ImageView) helper.getView(R.id.iv_mask);
        // The masked look needs both a true status and a non-empty mask URL; a true status with no
        // mask URL gets the plain look. Both branches set mask visibility, background and text
        // color, so a recycled cell never keeps the other branch's state.
        if (giftAchievementInfoSub.isStatus() && !TextUtils.isEmpty(item.getmMaskUrl())) {
            ImageHelper.loadNoCrop(ivMask, item.getmMaskUrl());
            ivMask.setVisibility(View.VISIBLE);
            ImageHelper.loadNoCrop(ivBgAchievement, item.getmGrayBgUrl());
            helper.setTextColor(R.id.tv_gift_name, ContextCompat.getColor(mContext, R.color.color_common_text_light_gray));
        } else {
            ivMask.setVisibility(View.GONE);
            ImageHelper.loadNoCrop(ivBgAchievement, item.getmBgUrl());
            helper.setTextColor(R.id.tv_gift_name, ContextCompat.getColor(mContext, R.color.color_common_text_gray));
        }
        helper.setText(R.id.tv_gift_name, giftAchievementInfoSub.getGiftName());
        // Adding the count to an empty string passes a CharSequence, so the number is not read as
        // a string resource id.
        helper.setText(R.id.tv_gift_num, "" + giftAchievementInfoSub.getGiftSum());
        // The tips icon is shown only when the tip text is non-empty and is gone otherwise.
        helper.setGone(R.id.iv_achievement_tips, !TextUtils.isEmpty(giftAchievementInfoSub.getTip()));
        helper.addOnClickListener(R.id.cl_container_gift_achievement);

    }
}
