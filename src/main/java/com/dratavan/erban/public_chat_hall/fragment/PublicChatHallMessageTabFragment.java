/*
 * Hosts the two message pages, messages that mention the user and messages the user sent, in a
 * ViewPager tied to a tab bar. initiate rebuilds the page list, gives it to the pager adapter and
 * sets the tab titles in the same order. It then links the two controls, so a page change updates
 * the selected tab and a tab tap moves the pager.
 */
package com.dratavan.erban.public_chat_hall.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.PublicChatHallMyMessageBaseBinding;
import com.dratavan.erban.public_chat_hall.adapter.PublicChatHallPagerAdapter;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 公聊大厅消息中心HomeFragment
 */
@ContentLayout(R.layout.fragment_public_chat_hall_my_mesage)
public class PublicChatHallMessageTabFragment extends BaseBindingFragment<PublicChatHallMyMessageBaseBinding> {
    private PublicChatHallPagerAdapter pagerAdapter;
    /**
     * Order must match the fragments list: index 0 is the at-me page, index 1 the sent page.
     */
    private final String[] tabTitles = {"@我的", "我发出的"};
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * 构造相关
     */
    public static PublicChatHallMessageTabFragment newInstance() {
        return new PublicChatHallMessageTabFragment();
    }

    /**
     * 初始化
     */
    @Override
    public void initiate() {

        // Cleared first so a repeated initiate does not leave extra pages in the list.
        fragments.clear();
        fragments.add(PublicChatHallMyMessageFragment.newAtMeFragment());
        fragments.add(PublicChatHallMyMessageFragment.newSentFragment());
        // Pages are hosted by this fragment's child manager.
        pagerAdapter = new PublicChatHallPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(pagerAdapter);
        mBinding.tabLayout.setTabData(tabTitles);
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab bar in step when the page is swiped.
                mBinding.tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mBinding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Moves the pager when a tab is tapped, the other half of the two-way link.
                mBinding.viewPager.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }
}
