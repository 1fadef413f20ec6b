/*
 * Builds a room tab from mixed HomeRoomItem rows, each dispatched by its item type. Type 1 binds a
 * single room view, type 2 a banner carousel, and type 3 a three-column grid of rooms through an
 * ErbanRecommendAdapter; other types are left unbound. The constructor passes null as the initial
 * data.
 */
package com.dratavan.erban.home.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.Util;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.RoomItemView;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.HomeRoomItem;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomTabAdapter extends BaseMultiItemQuickAdapter<HomeRoomItem, BaseViewHolder> {

    protected RoomTabAdapter() {
        super(null);
    }

    private void bindRollPager(BaseViewHolder helper, HomeRoomItem item) {
        // For type 2 the item data holds the banner list. An empty or missing list leaves the
        // pager untouched.
        List bannerList = (List) item.getData();
        if (!CollectionUtils.isEmpty(bannerList)) {
            RollPagerView rollPagerView = helper.getView(R.id.roll_view);
            ViewGroup.LayoutParams layoutParams = rollPagerView.getLayoutParams();
            // The pager spans the screen width less 30dp and keeps a 345:120 aspect. Example: a
            // 1080px screen at density 3 gives 1080 − 90 = 990px wide and 990 * 120 / 345 = 344px
            // tall, with integer division dropping the fraction.
            layoutParams.width = DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 30);
            layoutParams.height = layoutParams.width * 120 / 345;
            rollPagerView.setLayoutParams(layoutParams);

            // Uses white dots over a translucent colour. The focused dot is drawn as a 9x4dp
            // rounded bar and the others as 4x4dp, all with 2dp corners.
            rollPagerView.setHintView(new ColorPointHintView(mContext, Color.WHITE, mContext.getResources().getColor(R.color.color_66FFFFFF)) {
                @Override
                public Drawable makeFocusDrawable() {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.WHITE);
                    drawable.setCornerRadius(Util.dip2px(getContext(), 2));
                    drawable.setSize(Util.dip2px(getContext(), 9), Util.dip2px(getContext(), 4));
                    return drawable;
                }

                @Override
                public Drawable makeNormalDrawable() {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(RoomTabAdapter.this.mContext.getResources().getColor(R.color.color_66FFFFFF));
                    drawable.setCornerRadius(Util.dip2px(getContext(), 2));
                    drawable.setSize(Util.dip2px(getContext(), 4), Util.dip2px(getContext(), 4));
                    return drawable;
                }
            });
            com.jude.rollviewpager.adapter.StaticPagerAdapter bannerAdapter = new BannerAdapter(mContext, bannerList);
            rollPagerView.setAdapter(bannerAdapter);
            // Pages turn every 3000 ms with a 500 ms transition.
            rollPagerView.setPlayDelay(3000);
            rollPagerView.setAnimationDurtion(500);
            rollPagerView.setVisibility(View.VISIBLE);
            bannerAdapter.notifyDataSetChanged();
        }
    }

    private void bindRoomItem(BaseViewHolder helper, HomeRoomItem item) {
        // For type 1 the item data is a single HomeRoom, which is handed to the room view.
        HomeRoom info = (HomeRoom) item.getData();
        RoomItemView roomItemView = helper.getView(R.id.riv_room_view);
        roomItemView.bindRoom(info);
    }

    private void bindRecyclerList(BaseViewHolder helper, HomeRoomItem item) {
        // For type 3 the item data must be an ArrayList of HomeRoom, or this cast fails.
        ArrayList<HomeRoom> homeRooms = (ArrayList<HomeRoom>) item.getData();
        RecyclerView recyclerView = helper.getView(R.id.rv_list);
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(false);
        GridLayoutManager layoutManager;
        recyclerView.setLayoutManager(layoutManager = new GridLayoutManager(mContext, 3));
        // Decorations stay on a recycled RecyclerView, so the 15dp spacing is added only while
        // none is present. Adding it on every bind would widen the gaps each time.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpaceItemDecoration(DensityUtil.dip2px(mContext, 15)));
        }
        // A new adapter and layout manager are made on each bind, so the grid always reflects this
        // item's rooms.
        ErbanRecommendAdapter adapter = new ErbanRecommendAdapter(mContext, homeRooms);
        recyclerView.setAdapter(adapter);
        // The first three rooms take one span each, the rest fill a whole row
        adapter.setSpanSizeLookup((gridLayoutManager, position) -> {
                // Example with span count 3: positions 0, 1 and 2 share the first row, while
                // position 3 and later each take all 3 spans.
                if (position < 3) {
                    return 1;
                }
                return layoutManager.getSpanCount();
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoomItem item) {
        // A null item is skipped, leaving the row as it was.
        if (item == null) return;
        switch (item.getItemType()) {
            case 1:
                bindRoomItem(helper, item);
                break;
            case 2:
                bindRollPager(helper, item);
                break;
            case 3:
                bindRecyclerList(helper, item);
                break;
            default:
                break;
        }
    }
}
