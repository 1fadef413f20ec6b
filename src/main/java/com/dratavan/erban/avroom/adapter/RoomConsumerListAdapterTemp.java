/*
 * Shows room ranking rows from a single layout. Each entry's ranking chooses the number icon and
 * the row background, and the row is filled with avatar, level icon, gender, nick and diffValue.
 * charmMode is set only by the two-argument constructor and changes nothing but the first-place
 * background.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.fragment.RankFormatUtil;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;

public class RoomConsumerListAdapterTemp extends BaseQuickAdapter<RoomContributeUserInfo, BaseViewHolder> {
    public RoomConsumerListAdapterTemp(Context context) {
        super(R.layout.list_item_room_consume);
    }

    /**
     * 0 by default. A value of 1 picks the charm background for the rank-1 row.
     */
    private int charmMode = 0;

    public RoomConsumerListAdapterTemp(Context context, int mode) {
        super(R.layout.list_item_room_consume);
        charmMode = mode;
    }

    /**
     * The rank value text shows the entry's diffValue, not its ranking. Gender 1 maps to the male
     * icon and anything else to female.
     */
    private void bindUserText(BaseViewHolder helper, RoomContributeUserInfo item) {
        helper.setImageResource(R.id.iv_sex, item.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female)
                .setText(R.id.tv_rank_value, String.valueOf(item.getDiffValue()))
                .setText(R.id.tv_nick, InvisibleCharUtil.removeInvisibleChars(item.getNick()));
    }

    private void bindRankItem(BaseViewHolder helper, RoomContributeUserInfo item) {
        ImageView avatar = helper.getView(R.id.avatar_view);
        ImageLoader.loadAvatarSized(mContext, item.getAvatar(), avatar, false);

        AppCompatImageView iv_user_level = helper.getView(R.id.iv_user_level);
        ImageLoader.loadNoAnimate(mContext, item.getExperUrl(), iv_user_level);

        // Tips and value are reset to visible on every bind, so a recycled row that last held rank
        // 1 shows them again.
        helper.getView(R.id.tv_rank_tips).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_rank_value).setVisibility(View.VISIBLE);
        // Rank 1 has its own background and hides the tips and value, and ranks 2 and 3 share one
        // shape background. Other ranks take their icon from RankFormatUtil and have the
        // background removed, so a recycled top-three style does not linger.
        if (item.getRanking() == 1) {
            helper.setImageResource(R.id.iv_number, R.drawable.icon_room_rank_item_1);
            helper.setBackgroundRes(R.id.container, charmMode == 1 ? R.drawable.bg_room_charm_item_1 : R.drawable.bg_room_rank_item_1);
            helper.getView(R.id.tv_rank_tips).setVisibility(View.GONE);
            helper.getView(R.id.tv_rank_value).setVisibility(View.GONE);
        } else if (item.getRanking() == 2) {
            helper.setImageResource(R.id.iv_number, R.drawable.icon_room_rank_item_2);
            helper.setBackgroundRes(R.id.container, R.drawable.shape_room_rank_item_bg);
        } else if (item.getRanking() == 3) {
            helper.setImageResource(R.id.iv_number, R.drawable.icon_room_rank_item_3);
            helper.setBackgroundRes(R.id.container, R.drawable.shape_room_rank_item_bg);
        } else {
            helper.setImageResource(R.id.iv_number, RankFormatUtil.getRankIconRes(item.getRanking()));
            helper.getView(R.id.container).setBackground(null);
        }
        bindUserText(helper, item);
    }


    @Override
    protected void convert(BaseViewHolder helper, RoomContributeUserInfo item) {
        if (item == null) {
            return;
        }
        bindRankItem(helper, item);
    }
}
