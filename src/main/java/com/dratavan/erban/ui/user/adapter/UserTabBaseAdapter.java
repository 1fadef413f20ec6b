/*
 * Base for multi-type profile tab adapters. It registers layouts for item types 0, 1 and 2 and
 * binds only type 2, the gift title row. Subclasses add their own types and call convert through
 * super.
 */
package com.dratavan.erban.ui.user.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.bean.GiftTitleInfo;
import com.dratavan.xchat_android_core.bean.UserInfoItem;

import java.util.List;

public abstract class UserTabBaseAdapter extends BaseMultiItemQuickAdapter<UserInfoItem, BaseViewHolder> {

    public UserTabBaseAdapter(Context mContext, List<UserInfoItem> data) {
        super(data);
        // The passed context is stored in the library's mContext field; it may be null, as the car
        // adapter passes.
        this.mContext = mContext;
        addItemType(0, R.layout.layout_none);
        addItemType(1, R.layout.layout_gift_div);
        addItemType(2, R.layout.layout_gift_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoItem item) {
        if (item == null) {
            return;
        }
        int itemType = item.getItemType();
        switch (itemType) {
            case 2:
                bindGiftTitle(helper, item);
                break;
            default:
                break;
        }
    }

    public void bindGiftTitle(BaseViewHolder holder, UserInfoItem item) {
        GiftTitleInfo titleInfo = (GiftTitleInfo) item.getData();
        // Missing title data shows an empty title and "(0)"; otherwise a count of 5 renders as
        // "(5)".
        if (titleInfo == null) {
            holder.setText(R.id.tv_title_text, "");
            holder.setText(R.id.tv_title_number, "(0)");
        } else {
            holder.setText(R.id.tv_title_text, titleInfo.getTitle());
            holder.setText(R.id.tv_title_number, "(" + titleInfo.getNum() + ")");
        }
    }


}
