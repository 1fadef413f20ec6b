/*
 * Feeds a ViewPager with one BigPhotoFragment per CustomItem, creating each fragment on demand in
 * getItem. Each page gets its own PagerOption that copies the delete, save and layout-height
 * settings from the shared option and adds its position and item.
 */
package com.dratavan.erban.community.photo;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zhihu.matisse.internal.entity.CustomItem;

import java.util.ArrayList;
import java.util.List;

public class BigPhotoPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Owned by the adapter; addItems only appends and does not notify, so the caller must call
     * notifyDataSetChanged for the pager to see new items.
     */
    private ArrayList<CustomItem> items = new ArrayList<>();

    private PagerOption option;

    public BigPhotoPagerAdapter(FragmentManager fm,PagerOption option) {
        super(fm);
        this.option = option;
    }

    @Override
    public Fragment getItem(int position) {
        // A new option per page keeps each fragment's position separate; position must lie within
        // 0 and getCount minus 1.
        return BigPhotoFragment.newInstance(new PagerOption()
                .setDelete(option.isDelete())
                .setSave(option.isSave())
                .setLayoutHeight(option.getLayoutHeight())
                .setPosition(position)
                .setCustomItem(items.get(position))
        );
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, final int position, final Object object) {
        // Only delegates to the base class.
        super.setPrimaryItem(container, position, object);
    }

    public void addItems(List<CustomItem> items){
        this.items.addAll(items);
    }
}
