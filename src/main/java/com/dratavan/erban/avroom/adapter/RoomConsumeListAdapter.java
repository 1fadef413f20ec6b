/*
 * Renders room contribution entries in two row styles, chosen by item type. Type 2 gets a ranked
 * row with a noble avatar frame and badge and level icons. Every other type gets a podium slot
 * that is sized by its layout position. Both styles end in bindCommonInfo, which writes the ID,
 * gender icon, coin amount and nick, and masks identity for hidden users. convert must copy
 * mContext into the context field before either binder runs, because both read resources through
 * that field.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;

import java.math.BigDecimal;

public class RoomConsumeListAdapter extends BaseMultiItemQuickAdapter<RoomContributeUserInfo, BaseViewHolder> {
    /**
     * Copied from mContext on every convert call. It stays null until the first bind.
     */
    private Context context;

    protected RoomConsumeListAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomContributeUserInfo item) {
        if (item == null)
            return;
        context = mContext;

        if (item.getItemType() == 2) {
            bindNobleItem(helper, item);
        } else {
            bindRankItem(helper, item);
        }
    }


    /**
     * Lays out the three podium slots. Position 1 is the center slot: it is the largest (110 dp
     * box, 71 dp avatar) and has no top margin. Positions 0 and 2 use a 90 dp box and a 58 dp
     * avatar, pushed down 33 dp and 26 dp. Placeholder entries (isEmptyBean) show only the empty
     * text and an empty icon. Real entries show the avatar and the common info.
     */
    private void bindRankItem(BaseViewHolder helper, RoomContributeUserInfo item) {
        RelativeLayout avatar_container = helper.getView(R.id.avatar_container);
        int position = helper.getLayoutPosition();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatar_container.getLayoutParams();
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        ViewGroup.LayoutParams iv_avatar_lp = iv_avatar.getLayoutParams();

        View nick_layout = helper.getView(R.id.nick_layout);
        RelativeLayout.LayoutParams nick_layout_lp = (RelativeLayout.LayoutParams) nick_layout.getLayoutParams();

        // The params are changed in place, so every branch sets margin, box, avatar and nick
        // margin (118, 105 or 111 dp). Otherwise a recycled holder would keep the previous slot's
        // sizes.
        if (position == 0) {
            layoutParams.topMargin = DensityUtil.dpToPx(context, 33);

            layoutParams.height = layoutParams.width = DensityUtil.dpToPx(context, 90);

            iv_avatar_lp.height = iv_avatar_lp.width = DensityUtil.dpToPx(context, 58);
            nick_layout_lp.topMargin = DensityUtil.dpToPx(context, 118);

        } else if (position == 1) {
            layoutParams.topMargin = 0;

            layoutParams.height = layoutParams.width = DensityUtil.dpToPx(context, 110);

            iv_avatar_lp.height = iv_avatar_lp.width = DensityUtil.dpToPx(context, 71);
            nick_layout_lp.topMargin = DensityUtil.dpToPx(context, 105);
        } else {
            layoutParams.topMargin = DensityUtil.dpToPx(context, 26);

            layoutParams.height = layoutParams.width = DensityUtil.dpToPx(context, 90);

            iv_avatar_lp.height = iv_avatar_lp.width = DensityUtil.dpToPx(context, 58);
            nick_layout_lp.topMargin = DensityUtil.dpToPx(context, 111);
        }

        ImageView iv_rank_icon = helper.getView(R.id.iv_rank_icon);
        helper.setVisible(R.id.tv_nick, !item.isEmptyBean())
                .setVisible(R.id.tv_erban_id, !item.isEmptyBean())
                .setVisible(R.id.coin_text, !item.isEmptyBean())
                .setVisible(R.id.tv_empty_text, item.isEmptyBean());
        if (item.isEmptyBean()) {
//            没人
            int iconResId;
            // Icons follow podium order, not list order: position 0 gets the second-place icon and
            // position 1 the first-place icon.
            if (position == 0) {
                iconResId = R.drawable.icon_consume_second_empty;
            } else if (position == 1) {
                iconResId = R.drawable.icon_consume_first_empty;
            } else {
                iconResId = R.drawable.icon_consume_third_empty;
            }
            iv_avatar.setVisibility(View.GONE);

            iv_rank_icon.setImageResource(iconResId);
        } else {
            int iconResId;
            if (position == 0) {
                iconResId = R.drawable.icon_consume_second;
            } else if (position == 1) {
                iconResId = R.drawable.icon_consume_first;
            } else {
                iconResId = R.drawable.icon_consume_third;
            }
            iv_avatar.setVisibility(View.VISIBLE);
            // Hidden users get the shared mystery-man avatar URL from resources instead of their
            // own avatar.
            if (item.isHide()) {
                ImageLoader.loadAvatar(mContext, context.getResources().getString(R.string.url_mystery_man), iv_avatar, true);
            } else {
                ImageLoader.loadAvatar(mContext, item.getAvatar(), iv_avatar, true);
            }
            iv_rank_icon.setImageResource(iconResId);
            bindCommonInfo(helper, item);
        }

    }

    /**
     * Builds a ranked row. The avatar view gets a NobleInfo built from the entry's badge and mic
     * decoration, sized by setAvatarSize. The badge and level icons appear only when their strings
     * are non-empty.
     */
    private void bindNobleItem(BaseViewHolder helper, RoomContributeUserInfo item) {
        NobleAvatarView noble_avatar_view = helper.getView(R.id.noble_avatar_view);
        noble_avatar_view.setAvatarSize(45f, 66f, 14f);
        NobleInfo nobleInfo = new NobleInfo();
        nobleInfo.setBadge(item.getBadge());
        nobleInfo.setHeadWear(item.getMicDecorate());
        if (item.isHide()) {
            noble_avatar_view.setAvatarWithNoble(context.getResources().getString(R.string.url_mystery_man), nobleInfo);
        } else {
            noble_avatar_view.setAvatarWithNoble(item.getAvatar(), nobleInfo);
        }
        //勋章
        AppCompatImageView iv_noble_level = helper.getView(R.id.iv_noble_level);
        // The icon is hidden first and then shown only if there is a badge, so a recycled row
        // never keeps the previous entry's badge.
        iv_noble_level.setVisibility(View.GONE);
        String badge = item.getBadge();
        if (!TextUtils.isEmpty(badge)) {
            iv_noble_level.setVisibility(View.VISIBLE);
            NobleUtil.loadResource(badge, iv_noble_level);
        }
//        用户等级
        AppCompatImageView iv_user_level = helper.getView(R.id.iv_user_level);
        iv_user_level.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getExperUrl())) {
            iv_user_level.setVisibility(View.VISIBLE);
            ImageLoader.loadNoAnimate(mContext, item.getExperUrl(), iv_user_level);
        }

        TextView auction_number_text = helper.getView(R.id.auction_number_text);
        ImageView auction_number_image = helper.getView(R.id.auction_number_image);

        int position = helper.getLayoutPosition();
        // Positions 0 to 2 show a medal image. Later rows show a text rank of position + 1, so
        // position 3 reads as rank 4 through the consume_position format string.
        if (position <= 2) {
            auction_number_text.setVisibility(View.INVISIBLE);
            auction_number_image.setVisibility(View.VISIBLE);
            if (position == 0) {
                auction_number_image.setImageResource(R.drawable.icon_auction_week_list_first);
            } else if (position == 1) {
                auction_number_image.setImageResource(R.drawable.icon_auction_week_list_second);
            } else {
                auction_number_image.setImageResource(R.drawable.icon_auction_week_list_third);
            }
        } else {
            auction_number_text.setVisibility(View.VISIBLE);
            auction_number_image.setVisibility(View.GONE);
            auction_number_text.setText(mContext.getString(R.string.consume_position, position + 1));
        }

        bindCommonInfo(helper, item);
    }

    /**
     * Amounts of 10000 or more are shown in 万 units. BigDecimal.valueOf(amount, 4) divides by
     * 10^4, and the result is rounded half-up to one decimal. So 123456 becomes 12.3456, then
     * 12.3, and is shown as "12.3万"; 10000 shows as "1.0万". Smaller amounts print as the plain
     * number.
     */
    private void bindCommonInfo(BaseViewHolder helper, RoomContributeUserInfo item) {
        String coinText = null;
        if (item.getGoldAmount() >= 10000) {
            coinText = String.valueOf(BigDecimal.valueOf(item.getGoldAmount(), 4).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()) + "万";
        } else {
            coinText = String.valueOf(item.getGoldAmount());
        }
        // Hidden users show **** as the ID and the mystery_man string as the nick. Gender 1 maps
        // to the male icon and any other value to female.
        helper.setText(R.id.tv_erban_id, item.isHide() ? "****" : "ID:" + item.getErbanNo())
                .setImageResource(R.id.iv_sex, item.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female)
                .setText(R.id.coin_text, coinText)
                .setText(R.id.tv_nick, item.isHide() ? context.getResources().getString(R.string.mystery_man) : InvisibleCharUtil.removeInvisibleChars(item.getNick()));
    }
}
