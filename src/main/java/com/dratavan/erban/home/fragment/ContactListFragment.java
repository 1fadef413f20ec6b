/*
 * Hosts three tabs, Friends, Fans and Follows, in a ViewPager driven by a MagicIndicator title
 * bar. The title list and the child fragment list are matched by index, so both must keep the same
 * order. onFindViews must find the indicator and pager before initiate wires them together.
 */
package com.dratavan.erban.home.fragment;

import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.home.adapter.HomeFragmentPagerAdapter;
import com.dratavan.erban.home.adapter.StringTitleAdapter;
import com.dratavan.erban.ui.im.friend.FriendListFragment;
import com.dratavan.erban.ui.relation.FansListFragment;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

public class ContactListFragment extends BaseFragment implements StringTitleAdapter.OnTitleSelectListener {

    private MagicIndicator indicator;
    private ViewPager viewPager;

    public static Fragment newInstance() {
        return new ContactListFragment();
    }

    @Override
    public void onTitleSelected(int position) {
        // A title tap selects the matching pager page. MagicIndicatorHelper.bind below keeps the
        // indicator in step when the user swipes.
        viewPager.setCurrentItem(position);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_contact_list;
    }

    @Override
    public void initiate() {
        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.friend));
        titleList.add(getString(R.string.fan));
        titleList.add(getString(R.string.attention));

        List<Fragment> children = new ArrayList<>();
        // Same order as titleList. The fans tab is built with 100, and the follows tab with type
        // 0, which makes a row tap in AttentionListFragment open the user's profile.
        children.add(new FriendListFragment());
        children.add(FansListFragment.newInstance(100));
        children.add(AttentionListFragment.newInstance(0));

        StringTitleAdapter adapter = new StringTitleAdapter(mContext, titleList);
        adapter.setOnTitleSelectListener(this);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(adapter);
        indicator.setNavigator(commonNavigator);
        commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        viewPager.setAdapter(new HomeFragmentPagerAdapter(getChildFragmentManager(), children));
        // With three pages, a limit of 3 covers every other page, so no tab's fragment is
        // destroyed when the user swipes between them.
        viewPager.setOffscreenPageLimit(3);
        MagicIndicatorHelper.bind(indicator, viewPager);
    }

    @Override
    public void onFindViews() {
        super.onFindViews();
        // Uses getView(), so this must run after the fragment's view has been created.
        indicator = (MagicIndicator) getView().findViewById(R.id.indicator);
        viewPager = (ViewPager) getView().findViewById(R.id.viewpager);
    }
}
