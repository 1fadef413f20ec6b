/*
 * Shows the KTV room list as a two-page pager of KtvRoomListFragment instances (type 1 and type 2)
 * under a tab indicator. CarTabAdapter drives the tabs, tab clicks move the pager through
 * onTabClick, and MagicIndicatorHelper keeps indicator and pager in step when swiping.
 */
package com.dratavan.erban.avroom.ktv;

import androidx.fragment.app.Fragment;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.TabPagerBaseBinding;
import com.dratavan.erban.decoration.view.tab.CarTabAdapter;
import com.dratavan.erban.ui.TabFragmentAdapter;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.List;

@ContentLayout(R.layout.activity_ktv_room_list)
public class KtvRoomListActivity extends BaseBindingActivity<TabPagerBaseBinding> implements CarTabAdapter.OnTabClickListener {

    @Override
    public void onTabClick(int index) {
        // Tab index maps straight to pager page, so the tab list and fragmentList must stay in the
        // same order.
        mBinding.viewPager.setCurrentItem(index);
    }

    @Override
    protected void init() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(KtvRoomListFragment.newInstance(1));
        fragmentList.add(KtvRoomListFragment.newInstance(2));
        // These titles go to the pager adapter and must match the TabInfo labels and fragment
        // order below.
        String[] titles = {"最新", "最热"};

        List<TabInfo> list = new ArrayList<>(2);
        list.add(new TabInfo(1, "最新"));
        list.add(new TabInfo(2, "最热"));
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        // The last argument 0 is passed as the adapter's initial index, matching the first pager
        // page.
        CarTabAdapter adapter = new CarTabAdapter(this, list, 0);
        adapter.setOnTabClickListener(this);
        navigator.setAdapter(adapter);
        mBinding.magicIndicator.setNavigator(navigator);
        // Binding both ways lets swipes move the indicator, while taps go through onTabClick.
        MagicIndicatorHelper.bind(mBinding.magicIndicator, mBinding.viewPager);
        mBinding.setOnClickListener(this);
        initTitleBar("KTV房");
        // The adapter is set last, after the indicator and navigator are wired up.
        mBinding.viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragmentList, titles));
    }
}
