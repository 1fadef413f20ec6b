/*
 * Shows the half-hour room ranking. The constructor registers layouts for item types 2 (room row),
 * 3 (empty list) and 4 (tips). Only type 2 rows are bound with data, and types 3 and 4 display
 * their layouts unchanged. Each room row reads a RoomRankHalfHourRankInfo and shows its total,
 * rank icon, title, avatar and ID.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.fragment.RankFormatUtil;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankMultiItem;

import java.util.ArrayList;

public class RoomRankHalfHourListAdapter extends BaseMultiItemQuickAdapter<RoomRankMultiItem, BaseViewHolder> {
    public RoomRankHalfHourListAdapter(Context context) {
        // Starts from an empty mutable list rather than null.
        super(new ArrayList<>());
        addItemType(2, R.layout.item_room_rank_layout);
        addItemType(3, R.layout.item_empty_list);
        addItemType(4, R.layout.item_rank_half_tips);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomRankMultiItem item) {
        if (item == null)
            return;

        if (item.getItemType() == 2) {
            bindHalfHourItem(helper, item);
        } else if (item.getItemType() == 4) {

        }
    }

    private void bindHalfHourItem(BaseViewHolder helper, RoomRankMultiItem item) {
        if (item == null)
            return;
        // The cast assumes every type 2 item wraps a RoomRankHalfHourRankInfo. A null data object
        // leaves the row unbound.
        RoomRankHalfHourRankInfo rankInfo = (RoomRankHalfHourRankInfo) item.getData();
        if (rankInfo == null)
            return;
        TextView tv_room_rank_value = helper.getView(R.id.tv_room_rank_value);
        // The total is formatted through RankFormatUtil.formatWanCount. The rank icon below comes
        // from the entry's seqNo.
        tv_room_rank_value.setText(RankFormatUtil.formatWanCount(rankInfo.getTotalNum()));

        int rankResId = RankFormatUtil.getRankIconRes(rankInfo.getSeqNo());
        // A zero resource id is not applied; in that case the rank icon view is cleared.
        if (rankResId != 0) {
            helper.setImageResource(R.id.iv_number, rankResId);
        } else {
            helper.setImageDrawable(R.id.iv_number, null);
        }
        helper.setText(R.id.tv_room_rank_title, rankInfo.getRoomTitle());

        CircleImageView iv_room_rank_avatar = helper.getView(R.id.iv_room_rank_avatar);
        ImageLoader.loadAvatarSized(mContext, rankInfo.getAvatar(), iv_room_rank_avatar, true);
        helper.setText(R.id.tv_room_rank_id, "ID:" + rankInfo.getErbanNo());
    }
}
