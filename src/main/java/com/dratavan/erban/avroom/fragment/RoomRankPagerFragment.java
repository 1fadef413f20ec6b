/*
 * Pager that switches between the contribution tab and the charm list, with a tab navigator above
 * it. initiate binds the click listener, fills a ViewPager with the two fragments, and attaches a
 * CommonNavigator whose tab taps set the pager page. MagicIndicatorHelper then keeps the indicator
 * in step with swipes.
 */
package com.dratavan.erban.avroom.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.adapter.FragmentTabAdapter;
import com.dratavan.erban.avroom.widget.WealthCharmTabAdapter;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.MagicTabBinding;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 排名弹框
 */
@ContentLayout(R.layout.fragment_room_rank_list)
public class RoomRankPagerFragment extends BaseBindingFragment<MagicTabBinding> implements View.OnClickListener {

    @Override
    public void initiate() {
        mBinding.setClickListener(this);

        // Page 0 is the contribution tab and page 1 the charm list, and the navigator adapter's
        // tab positions map onto these indices.
        List<Fragment> tabs = new ArrayList<>(2);
        tabs.add(new RoomContributeTabFragment());
        tabs.add(RoomCharmListFragment.newInstance());
        mBinding.viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), tabs));

        //创建CommonNavigator。
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        WealthCharmTabAdapter commonNavigatorAdapter = new WealthCharmTabAdapter();
        // A tapped tab position is used directly as the page index.
        commonNavigatorAdapter.setListener(position -> mBinding.viewPager.setCurrentItem(position));
        commonNavigator.setAdapter(commonNavigatorAdapter);
        mBinding.indicator.setNavigator(commonNavigator);
        // Binding after the navigator is set lets pager scrolls drive the indicator as well as
        // taps.
        MagicIndicatorHelper.bind(mBinding.indicator, mBinding.viewPager);
    }

    @Override
    public void onClick(View v) {
    }
}
