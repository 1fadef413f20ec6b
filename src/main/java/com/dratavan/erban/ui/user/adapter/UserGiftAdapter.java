/*
 * Binds the gift section of a profile: a magic wall and a radish wall, each built as a horizontal
 * nested list, single gift cells, and an empty placeholder, chosen by item type after the base
 * adapter's own handling. The gift cell text color and the gray flag for magic rows are fields
 * read while binding, so their setters must run before rows bind, or a refresh must follow.
 */
package com.dratavan.erban.ui.user.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.bean.UserInfoItem;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.RadishWallInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 礼物 </p>
 *
 */
public class UserGiftAdapter extends UserTabBaseAdapter {

    /**
     * Passed to each new magic wall adapter when the wall binds.
     */
    private boolean grayText;
    /**
     * Starts as a black color resource and can be replaced through setTextColor.
     */
    private int textColor;

    public UserGiftAdapter(Context context, List<UserInfoItem> dataList) {
        super(context, dataList);
        // Types 3 and 4 share the gallery layout and differ only in their nested adapter; type 6
        // has a layout but no binding in convert.
        addItemType(3, R.layout.layout_gift_gallery);
        addItemType(4, R.layout.layout_gift_gallery);
        addItemType(5, R.layout.list_item_gift_wall_info);
        addItemType(6, R.layout.layout_gift_empty);
        textColor = ContextCompat.getColor(mContext, com.alibaba.security.rp.R.color.black);
    }

    private void bindGift(BaseViewHolder helper, UserInfoItem item) {
        // The data must be a GiftWallInfo; when it is null, nothing is set.
        GiftWallInfo giftWallInfo = (GiftWallInfo) item.getData();
        if (giftWallInfo != null) {
            helper.setText(R.id.gift_name, giftWallInfo.getGiftName());
            // String.valueOf keeps the count from being read as a resource id.
            helper.setText(R.id.gift_num, String.valueOf(giftWallInfo.getReciveCount()));
            // The name and the count both use the adapter-wide text color.
            helper.setTextColor(R.id.gift_name, textColor);
            helper.setTextColor(R.id.gift_num, textColor);
            ImageView mGiftIcon = (ImageView) helper.itemView.findViewById(R.id.gift_img);
            ImageLoader.loadNoAnimate(mContext, giftWallInfo.getPicUrl(), mGiftIcon);
        }
    }

    private void bindMagicWall(BaseViewHolder helper, UserInfoItem item) {
        // The data must be a list of MagicInfo; an empty or null list skips the nested list setup.
        ArrayList<MagicInfo> magicList = (ArrayList<MagicInfo>) item.getData();
        if (!CollectionUtils.isEmpty(magicList)) {
            RecyclerView magicRecyclerView = helper.itemView.findViewById(R.id.recycler_view_magic_wall);
            // A new layout manager and a new adapter are created on every bind.
            magicRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            MyMagicWallAdapter adapter = new MyMagicWallAdapter();
            // The gray flag is set before the data, so every row bound from the new data reads it.
            adapter.bindToRecyclerView(magicRecyclerView);
            adapter.setGrayText(grayText);
            adapter.setNewData(magicList);
        }
    }

    private void bindRadishWall(BaseViewHolder helper, UserInfoItem item) {
        // The data must be a list of RadishWallInfo; it fills the same nested list view id that
        // the magic wall uses.
        ArrayList<RadishWallInfo> magicList = (ArrayList<RadishWallInfo>) item.getData();
        if (!CollectionUtils.isEmpty(magicList)) {
            RecyclerView magicRecyclerView = helper.itemView.findViewById(R.id.recycler_view_magic_wall);
            magicRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            RadishWallAdapter adapter = new RadishWallAdapter();
            adapter.bindToRecyclerView(magicRecyclerView);
            adapter.setNewData(magicList);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoItem item) {
        if (item == null) {
            return;
        }

        //基类实现
        super.convert(helper, item);

        switch (item.getItemType()) {
            case 3:
                //魔法墙
                bindMagicWall(helper, item);
                break;
            case 4:
                //萝卜墙
                bindRadishWall(helper, item);
                break;
            case 5:
                //礼物
                bindGift(helper, item);
                break;
            // Type 6 and any other type need nothing beyond the base handling and their layout.
            default:
                break;
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setGrayText(boolean grayText) {
        this.grayText = grayText;
    }

}
