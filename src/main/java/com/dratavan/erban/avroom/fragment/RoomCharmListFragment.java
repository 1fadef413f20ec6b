/*
 * Hosts a two-page charm ranking, one page built with "day" and one with "week", keeping the tab
 * strip and the pager on the same index and opening the rule dialog from the icon.
 */
package com.dratavan.erban.avroom.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.adapter.FragmentTabAdapter;
import com.dratavan.erban.avroom.dialog.RankRuleDialog;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.TabViewPagerBinding;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;

/**
 * 房间内的魅力榜
 */
@ContentLayout(R.layout.fragment_room_charm_list)
public class RoomCharmListFragment extends BaseBindingFragment<TabViewPagerBinding> {

    public static RoomCharmListFragment newInstance() {
        return new RoomCharmListFragment();
    }

    @Override
    public void initiate() {
        // Page order matters: index 0 is the "day" page and index 1 the "week" page, matching the
        // order of the tab titles set below.
        ArrayList<Fragment> list = new ArrayList<>(2);
        list.add(RoomCharmRankFragment.newInstance("day"));
        list.add(RoomCharmRankFragment.newInstance("week"));
        mBinding.viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), list));

        String[] params = new String[]{"日榜", "周榜"};
        mBinding.tabLayout.setTabData(params);
        // Only onTabSelect acts; it moves the pager to the selected tab.
        mBinding.tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mBinding.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Mirrors the tab listener in the other direction, so swiping the pager also moves the
        // selected tab; together the two listeners keep both views on the same index.
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mBinding.tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onSetListener() {
        // Each tap builds and shows a new RankRuleDialog.
        mBinding.icon.setOnClickListener(v -> new RankRuleDialog(mContext).show());
    }
}
