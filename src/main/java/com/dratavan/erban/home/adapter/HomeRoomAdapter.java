/*
 * Feeds the home room list, which mixes room cards (type 1) and banner carousel rows (type 2).
 * convert dispatches on the item type and leaves rows of any other type unbound. Room cards pass
 * the room to RoomItemView. Banner rows set up a RollPagerView with custom dot indicators and a
 * fresh BannerAdapter.
 */
package com.dratavan.erban.home.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.Util;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.RoomItemView;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.HomeRoomItem;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

public class HomeRoomAdapter extends BaseMultiItemQuickAdapter<HomeRoomItem, BaseViewHolder> {


    protected HomeRoomAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoomItem item) {
        if (item == null) {
            return;
        }
        int itemType = item.getItemType();
        // A null item is already handled above; only types 1 and 2 bind anything.
        if (itemType == 1) {
            bindRoom(helper, item);
        } else if (itemType == 2) {
            bindBanner(helper, item);
        }
    }

    private void bindBanner(BaseViewHolder helper, HomeRoomItem item) {
        List data = (List) item.getData();
        RollPagerView rollPagerView = helper.getView(R.id.rpv_other_banner);
        // An empty or missing list hides the pager, so a recycled row shows no earlier banners.
        if (CollectionUtils.isEmpty(data)) {
            rollPagerView.setVisibility(View.GONE);
            return;
        }
        // Dot indicator: the focused dot is a white 9x4dp pill and the others are 4x4dp
        // translucent white dots, all with a 2dp corner radius.
        rollPagerView.setHintView(new ColorPointHintView(mContext, Color.WHITE, mContext.getResources().getColor(R.color.color_66FFFFFF)) {
            @Override
            public Drawable makeFocusDrawable() {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.WHITE);
                gradientDrawable.setCornerRadius(Util.dip2px(getContext(), 2));
                gradientDrawable.setSize(Util.dip2px(getContext(), 9), Util.dip2px(getContext(), 4));
                return gradientDrawable;
            }

            @Override
            public Drawable makeNormalDrawable() {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(HomeRoomAdapter.this.mContext.getResources().getColor(R.color.color_66FFFFFF));
                gradientDrawable.setCornerRadius(Util.dip2px(getContext(), 2));
                gradientDrawable.setSize(Util.dip2px(getContext(), 4), Util.dip2px(getContext(), 4));
                return gradientDrawable;
            }
        });//设置提示viewpager的一些属性
        // A new BannerAdapter is built on each bind, so the carousel always reflects this item's
        // list. It auto-advances every 3000ms with a 500ms page animation.
        BannerAdapter adapter = new BannerAdapter(mContext, data);
        rollPagerView.setAdapter(adapter);
        rollPagerView.setPlayDelay(3000);
        rollPagerView.setAnimationDurtion(500);
        // Made visible again because an earlier bind with an empty list may have hidden this
        // recycled pager.
        rollPagerView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void bindRoom(BaseViewHolder helper, HomeRoomItem item) {
        // Type 1 items are expected to carry a HomeRoom; RoomItemView fills in the whole card from
        // it.
        HomeRoom room = (HomeRoom) item.getData();
        RoomItemView roomItemView = (RoomItemView) helper.getView(R.id.riv_room_view);
        roomItemView.bindRoom(room);
    }


}
