/*
 * Serves a fixed list of fragments to a ViewPager, with optional titles.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only the visible page reaches the resumed state.
 */
package com.dratavan.erban.public_chat_hall.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of fragments set once with setFragments, optionally with their titles. */
public class PublicChatHallPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private String[] titles;

    public PublicChatHallPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setFragments(List<Fragment> fragments) {
        // Replaces the list in place, since the field is final, then tells the pager the pages
        // changed.
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null when no titles were set or there are fewer titles than pages. Example: with
        // 3 fragments and 2 titles, position 2 gives null.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
