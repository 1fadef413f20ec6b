/*
 * Pages a ViewPager over the fragment list handed in, which is held as given rather than copied.
 */
package com.dratavan.erban.avroom.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面即给定的 fragment 列表
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public Fragment getFragment(int position) {
        // Unlike getItem, which lets List.get throw, this returns null for a null list or an index
        // outside 0 to size minus 1.
        return fragments == null || position < 0 || position >= fragments.size() ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
