/*
 * Hosts the daily and weekly contribution lists as two ViewPager pages driven by a two-segment tab
 * bar, plus an info icon that opens the ranking rules dialog. initiate builds the "day" list first
 * and the "week" list second, so page index equals tab index. Tab taps move the pager and page
 * swipes move the tab, which keeps the two in step.
 */
package com.dratavan.erban.avroom.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.adapter.FragmentTabAdapter;
import com.dratavan.erban.avroom.dialog.RankRuleDialog;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.ArrayList;

/**
 * <p> 日榜周榜 </p>
 *
 */
public class RoomContributeTabFragment extends BaseMvpFragment implements BaseView {

    private MagicIndicator indicator;
    private ViewPager viewPager;
    private SegmentTabLayout tabLayout;

    @Override
    public void initiate() {
        // Order matters: index 0 is the day list and index 1 the week list, matching the title
        // array below.
        ArrayList<Fragment> fragments = new ArrayList<>(2);
        fragments.add(RoomContributeListFragment.newInstance("day"));
        fragments.add(RoomContributeListFragment.newInstance("week"));
        // The child fragment manager ties both pages to this fragment's lifecycle.
        viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), fragments));

        //设置标题
        String[] mTitles = {"日榜", "周榜"};
        tabLayout.setTabData(mTitles);

        /**
         * 设置标题点击切换页面
         */
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Each listener only sets the other view to the same position, so tab and page
                // indices stay equal.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        /**
         * 设置页面联动tablayout
         */
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onFindViews() {
        indicator = mView.findViewById(R.id.view_indicator);
        viewPager = mView.findViewById(R.id.vp_contribute_rankings);
        tabLayout = mView.findViewById(R.id.seg_tab);
    }

    @Override
    public void onSetListener() {
        // A new rules dialog is created on every tap.
        mView.findViewById(R.id.img_illustrate).setOnClickListener(view -> {
            new RankRuleDialog(mContext).show();
        });
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_contribute;
    }
}
