/*
 * Binds each RankingFamilyInfo to a weekly-rank row showing a rounded cover, place number, name,
 * formatted ID and member count. The place comes from the row's position, so the list must already
 * be in rank order.
 */
package com.dratavan.erban.family.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;

import java.util.List;

/**
 * 家族周榜：名次、封面、名字、ID 和成员数
 */
public class FamilyWeeklyRankBoardAdapter extends BaseQuickAdapter<RankingFamilyInfo, BaseViewHolder> {

    private Context context;

    public FamilyWeeklyRankBoardAdapter(Context context, List<RankingFamilyInfo> data) {
        super(R.layout.item_family_weekly_rank, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingFamilyInfo item) {
        ImageView cover = helper.getView(R.id.iv_cover);
        ImageLoader.loadRoundedCover(context, item.getIcon(), cover);
        // Subtracting header rows makes the first data row rank 1: with one header it sits at
        // layout position 1, and 1 - 1 + 1 = 1.
        helper.setText(R.id.tv_rank, String.valueOf(helper.getLayoutPosition() - getHeaderLayoutCount() + 1))
                .setText(R.id.tv_family_name, item.getName())
                .setText(R.id.tv_family_id, String.format(context.getResources().getString(R.string.family_id), item.getId()))
                .setText(R.id.tv_family_member_count, String.format(context.getResources().getString(R.string.family_member_count),
                        String.valueOf(item.getMemberCount())));
    }
}
