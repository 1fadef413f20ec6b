/*
 * Builds the home screen: a two-tab ViewPager (the party page and the activity center) switched by
 * a tab indicator, plus buttons to create a room, open the ranking web page, and search. initiate
 * moves the indicator below the status bar, sets up the tab indicator, then installs the pager
 * adapter. For a cached user in parent mode, it removes that adapter afterwards, leaving the pager
 * with no pages. Views and the click handler are wired by HomeFragment_ViewBinding.
 */
package com.dratavan.erban.home.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.nim.uikit.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.home.adapter.HomeFragmentPagerAdapter;
import com.dratavan.erban.activitycenter.ActivityCenterFragment;
import com.dratavan.erban.imageindicator.TabIndicatorAdapter;
import com.dratavan.erban.ui.search.SearchActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.utils.RoomHelper;
import com.dratavan.erban.utils.StatusBarUtil2;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.Arrays;
import java.util.List;

public class HomeFragment extends BaseFragment {
    @BindView(com.xinyue.bandianplanet.R.id.home_mi_top_indicator)
    MagicIndicator homeMiTopIndicator;
    @BindView(com.xinyue.bandianplanet.R.id.home_vp_main_pager)
    ViewPager homeVpPager;
    @BindView(com.xinyue.bandianplanet.R.id.iv_ranking_list)
    ImageView ivRankingList;
    private TabIndicatorAdapter tabAdapter;


    @OnClick({com.xinyue.bandianplanet.R.id.home_btn_create_room, com.xinyue.bandianplanet.R.id.iv_search, com.xinyue.bandianplanet.R.id.iv_ranking_list})
    public void onClick(View v) {
        // The binding sends clicks from all three buttons here, and the view id picks the action.
        switch (v.getId()) {
            case com.xinyue.bandianplanet.R.id.home_btn_create_room:
                openCreateRoom();
                break;
            case com.xinyue.bandianplanet.R.id.iv_ranking_list:
                CommonWebViewActivity.start(getContext(), UriProvider.getRankingList());
                break;
            case com.xinyue.bandianplanet.R.id.iv_search:
                SearchActivity.startWithHistory(getContext());
                break;
            default:
                break;
        }
    }

    private void initMagicIndicator() {
        // The titles "首页" (home) and "活动" (activity) line up by index with the two fragments
        // created in initViewPager.
        List<String> titles = Arrays.asList("首页", "活动");
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        tabAdapter = new TabIndicatorAdapter(getContext(), titles);
        tabAdapter.setMinScale(0.75f);
        tabAdapter.setIndicatorHeight(0f);
        tabAdapter.setTextSize(20f);
        // The grey comes from a different R class than the other resources in this file, which use
        // the app's own R.
        tabAdapter.setNormalColorRes(R.color.grey);
        tabAdapter.setSelectedColorRes(com.xinyue.bandianplanet.R.color.text_color_primary);
        tabAdapter.setOnTabSelectedListener(new TabIndicatorAdapter.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // A tab tap selects the matching pager page, and MagicIndicatorHelper.bind keeps
                // the tabs in step when the user swipes.
                homeVpPager.setCurrentItem(index);
            }
        });
        commonNavigator.setAdapter(tabAdapter);
        homeMiTopIndicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(homeMiTopIndicator, homeVpPager);

        homeVpPager.setCurrentItem(0);
        Log.i("HomeFragment","initMagicIndicator");
    }

    private void openCreateRoom() {
        // Once a room is created, the callback enters it by its id through enterRoom.
        RoomHelper.Companion.createRoom(mContext,getDialogManager(),room->enterRoom(room));
    }



    private void initViewPager() {
        FragmentActivity activity = getActivity();

        // With no host activity, no adapter is set and the pager stays empty.
        if (activity != null) {
            Fragment[] fragmentList = new Fragment[]{HomePartyFragment.newInstance(), ActivityCenterFragment.Companion.newInstance()};

            HomeFragmentPagerAdapter mainPageAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager(), Arrays.asList(fragmentList));
            homeVpPager.setAdapter(mainPageAdapter);
            // With two pages, a limit of 2 keeps both fragments alive while switching tabs.
            homeVpPager.setOffscreenPageLimit(2);
        }
    }

    public void enterRoom(long roomId) {
        AVRoomActivity.start(getActivity(), roomId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getRootLayoutId() {
        return com.xinyue.bandianplanet.R.layout.fragment_home;
    }

    @Override
    public void initiate() {
        Log.i("HomeFragment","initiate");

        // The cast requires the indicator's parent to be a ConstraintLayout. Setting the top
        // margin to the status bar height keeps the tabs from sitting under the status bar.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) homeMiTopIndicator.getLayoutParams();
        params.topMargin = StatusBarUtil2.getStatusBarHeight(getActivity());
        homeMiTopIndicator.setLayoutParams(params);

        initMagicIndicator();
        initViewPager();

        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // This runs after initViewPager, so for a parent-mode user it removes the adapter that was
        // just set. A null cached user keeps both pages.
        if(userInfo!=null&&userInfo.isParentMode()){
            homeVpPager.setAdapter(null);
        }
    }
}
