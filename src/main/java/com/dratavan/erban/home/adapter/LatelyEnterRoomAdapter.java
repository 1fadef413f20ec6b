/*
 * Fills the visit-history list. Each RoomHistoryInfo row shows its title, its room id behind an
 * "ID: " prefix, a cover image, and an optional tag picture.
 */
package com.dratavan.erban.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.cover.CoverLoader;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.bean.RoomHistoryInfo;

public class LatelyEnterRoomAdapter extends BaseQuickAdapter<RoomHistoryInfo, BaseViewHolder> {
    public LatelyEnterRoomAdapter() {
        super(R.layout.item_my_visit_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomHistoryInfo item) {
        TextView tvTitle = helper.getView(R.id.home_tv_recommend_nick);
        TextView tvErbanNo = helper.getView(R.id.home_tv_recommend_id);
        tvTitle.setText(item.getTitle());
        tvErbanNo.setText("ID: " + item.getRoomId());
        // Passes the cover URL and the avatar URL together, and CoverLoader decides what the image
        // view gets.
        CoverLoader.loadCoverWithFallback(item.getCoverImageUrl(), item.getAvatar(), helper.getView(R.id.home_riv_recommend_avatar));
        ImageView iv_tag = helper.getView(R.id.home_iv_recommend_tag);
        // Both branches set visibility because row views are recycled. A row that hid the tag for
        // an earlier room must show it again when the new room has one, and the reverse.
        if (TextUtils.isEmpty(item.getTagPict())) {
            iv_tag.setVisibility(View.GONE);
        } else {
            ImageLoader.loadNoAnimate(mContext, item.getTagPict(), iv_tag);
            iv_tag.setVisibility(View.VISIBLE);
        }
    }
}
