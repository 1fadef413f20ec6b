/*
 * Pages KTV rooms in a view pager, where each page shows one sublist of rooms. instantiateItem
 * inflates a page holding a horizontal RecyclerView backed by a new KTVRoomAdapter for that
 * sublist, and adds it to the container. destroyItem removes that same view, and isViewFromObject
 * matches by identity because the page view itself is the key object.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.ColorDividerDecoration;
import com.dratavan.xchat_android_core.home.bean.KTVRoom;

import java.util.List;

/**
 * <p> KTV房间分页适配器 </p>
 */

public class KtvRoomPagerAdapter extends PagerAdapter {

    private Context context;
    private List<List<KTVRoom>> pages;

    public KtvRoomPagerAdapter(Context context,List<List<KTVRoom>> pages){
        this.context = context;
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // There is no null check here, so pages must be non-null before the pager asks for a
        // count.
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        List<KTVRoom> rooms = pages.get(position);

        View itemView =  LayoutInflater.from(context).inflate(R.layout.item_home_ktv_vp,container,false);
        RecyclerView rvList = (RecyclerView) itemView.findViewById(R.id.rv_list);
        // Disables item animations and focus, so the inner list does not animate on rebind and
        // does not take focus.
        rvList.setItemAnimator(null);
        rvList.setFocusable(false);
        rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
        // Adds one 10dp divider, and the count check keeps a second one from being added.
        if(rvList.getItemDecorationCount()==0) {
            rvList.addItemDecoration(new ColorDividerDecoration(0, DensityUtil.dip2px(context,10), 0,false));
        }
        KTVRoomAdapter adapter = new KTVRoomAdapter(context,rooms);
        rvList.setAdapter(adapter);
        container.addView(itemView);
        return itemView;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
