/*
 * Lists the user's collected rooms, each with its cover, title and a living badge.
 */
package com.dratavan.erban.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.cover.CoverLoader;
import com.dratavan.xchat_android_core.home.bean.CollectionRoom;

public class MyCollectionRoomAdapter extends BaseQuickAdapter<CollectionRoom, BaseViewHolder> {

    public MyCollectionRoomAdapter() {
        super(R.layout.item_my_collection_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionRoom item) {
        CoverLoader.loadCoverWithFallback(item.getCoverImageUrl(), item.getAvatar(), helper.getView(R.id.iv_avatar));
        // The living layout is shown only when the item reports itself valid. Setting GONE
        // otherwise keeps a recycled row from carrying an earlier room's badge.
        helper.getView(R.id.layout_living).setVisibility(item.isValid() ? View.VISIBLE : View.GONE);
        ((TextView) helper.getView(R.id.tv_nickname)).setText(item.title);
    }
}
