/*
 * Binds gift records into the magic wall's item layout, filling its picture, name and number views
 * with the gift's picture URL, name and received count.
 */
package com.dratavan.erban.ui.user.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.RadishWallInfo;

/**
 * _Description: 萝卜墙适配器
 */

public class RadishWallAdapter extends BaseQuickAdapter<RadishWallInfo, BaseViewHolder> {

    public RadishWallAdapter() {
        super(R.layout.user_info_my_magic_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, RadishWallInfo item) {
        // A null row returns before any view is touched.
        if (item == null) {
            return;
        }
        ImageView imageView = holder.getView(R.id.iv_user_info_magic_pic);
        ImageLoader.loadNoAnimate(mContext, item.getPicUrl(), imageView);
        holder.setText(R.id.tv_magic_item_name, item.getGiftName());
        // The empty-string concatenation turns the count into text, so it is not read as a
        // resource id.
        holder.setText(R.id.tv_magic_item_number, ""+item.getReceiveCount());
    }
}
