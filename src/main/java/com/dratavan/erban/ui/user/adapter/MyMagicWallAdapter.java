/*
 * Binds a row of magic items, each showing its icon, name and amount, with the name in gray or
 * black according to a flag the owner sets.
 */
package com.dratavan.erban.ui.user.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;

/**
 * <p> 魔法墙 </p>
 *
 */
public class MyMagicWallAdapter extends BaseQuickAdapter<MagicInfo, BaseViewHolder> {

    /**
     * Read on every bind and not stored per row, so a change reaches only rows bound after it
     * unless the list is refreshed.
     */
    private boolean grayText;

    public MyMagicWallAdapter() {
        super(R.layout.user_info_my_magic_item);
    }

    public void setGrayText(boolean grayText) {
        this.grayText = grayText;
    }

    @Override
    protected void convert(BaseViewHolder holder, MagicInfo item) {
        ImageView imageView = holder.getView(R.id.iv_user_info_magic_pic);
        ImageLoader.loadNoAnimate(mContext, item.getIcon(), imageView);
        TextView tvMagicName = holder.getView(R.id.tv_magic_item_name);
        tvMagicName.setText(item.getName());
        // True gives the #999999 gray and false gives black; the color is set on every bind, so a
        // recycled row never keeps the other color.
        int textColor = grayText ? Color.parseColor("#999999") : Color.BLACK;
        tvMagicName.setTextColor(textColor);
        ((TextView) holder.getView(R.id.tv_magic_item_number)).setText(String.valueOf(item.getAmount()));
    }

}
