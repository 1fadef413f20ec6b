/*
 * Shows visited rooms as rows with a round avatar, the room title and a live indicator that is
 * visible only when isValid returns true. It handles no taps itself: addOnClickListener routes
 * taps on the row container to whatever OnItemChildClickListener its owner registers.
 */
package com.dratavan.erban.ui.search;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.xchat_android_core.bean.RoomHistoryInfo;

public class RoomHistoryAdapter extends BaseQuickAdapter<RoomHistoryInfo, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, RoomHistoryInfo item) {
        if (item == null) {
            return;
        }
        ImageHelper.loadNoCrop((CircleImageView) helper.getView(R.id.civ_room_avatar), item.getAvatar());

        helper.setText(R.id.tv_room_name, item.getTitle())
                .setGone(R.id.iv_living, item.isValid())
                .addOnClickListener(R.id.container_item_room_history);
    }

    protected RoomHistoryAdapter() {
        super(0);
    }
}
