/*
 * Builds the party page: a banner and recommendation header above a tab strip whose pages are
 * child fragments. initiate() starts two independent requests; the banner response both fills the
 * header and drives setTabInfo(), which rebuilds the tabs from scratch each time it runs. The tabs
 * are a fixed "关注" page followed by one HomeTabFragment per usable server title. A login-user-info
 * event only sets needsReload, and the actual reload waits until onHiddenChanged reports the
 * fragment shown again. Clicks open the ranking web page or search, and banner clicks only record
 * a statistic.
 */
package com.dratavan.erban.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.databinding.HomeHallBinding;
import com.dratavan.erban.home.adapter.BannerPagerAdapter;
import com.dratavan.erban.home.adapter.HomeFragmentPagerAdapter;
import com.dratavan.erban.home.adapter.StringTitleAdapter;
import com.dratavan.erban.ui.search.SearchActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.family.bean.HomeBannerInfo;
import com.dratavan.xchat_android_core.family.bean.HomeTitleInfo;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.home.bean.HomePageRecommendRoom;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoadLoginUserInfoEvent;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 派对页面
 */
public class HomePartyFragment extends BaseFragment implements StringTitleAdapter.OnTitleSelectListener,
        View.OnClickListener, BannerPagerAdapter.OnBannerClickListener {

    /**
     * Set in onFindViews() from mView; onPause, onResume, initiate and setTabInfo all dereference
     * it, so it must be bound before any of them run.
     */
    private HomeHallBinding binding;

    /**
     * Written by the EventBus handler and consumed by onHiddenChanged(), so a login change while
     * this page is hidden triggers at most one reload when it next becomes visible.
     */
    private boolean needsReload = false;

    public static HomePartyFragment newInstance() {
        return new HomePartyFragment();
    }

    /**
     * 排行榜或搜索
     */
    @Override
    public void onClick(View v) {
        // Any other clicked view, not just a search button, falls through to opening search.
        if (v.getId() == R.id.iv_ranking_list) {
            StatisticManager.Instance().onEvent(
                    StatisticsProtocol.Event.EVENT_HOME_PARTY_LIST,
                    "派对页_榜单");
            CommonWebViewActivity.start(getContext(), UriProvider.getRankingList());
        } else {
            SearchActivity.start(getContext());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroyView; EventBus throws when an
        // already registered subscriber is registered again, so the pair must stay symmetric.
        EventBus.getDefault().register(this);
        Log.i("HomePartyFragment", "initMagicIndicator");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onFindViews() {
        // Binds to the view already inflated by the base class rather than inflating a new one.
        binding = HomeHallBinding.bind(mView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the transition to visible reloads; hiding, or showing with no pending event, does
        // nothing, and the flag is cleared before initiate() so one event yields one reload.
        if (!hidden && needsReload) {
            needsReload = false;
            initiate();
            return;
        }
    }

    @SuppressWarnings("unused")
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadLoginUserInfoEvent(LoadLoginUserInfoEvent event) {
        needsReload = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.homeHallHead.pauseBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.homeHallHead.resumeBanner();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_home_party;
    }

    @Override
    public void initiate() {
        Log.i("HomePartyFragment", "initiate");
        // Both requests are tied to the fragment lifecycle. The callback runs on success and on
        // failure alike, so setTabInfo() also runs with a null result and then builds only the
        // "关注" tab.
        HomeModel.get().getBannerInfo(1)
                .compose(bindToLifecycle())
                .subscribe(new DontWarnObserver<HomeBannerInfo>() {
            @Override
            public void acceptThrowable(HomeBannerInfo homeBannerInfo, Throwable t) {
                // The toast appears only when there is no data and an error exists; the header and
                // tabs are still updated afterwards.
                if (homeBannerInfo == null && t != null) {
                    ToastUtils.show(t.getMessage());
                }

                setTabInfo(homeBannerInfo);
                binding.homeHallHead.setBannerInfo(homeBannerInfo);
            }
        });
        HomeModel.get().getHomePageRecommendRoom()
                .compose(bindToLifecycle())
                .subscribe(new DontWarnObserver<HomePageRecommendRoom>() {
                    @Override
                    public void acceptThrowable(HomePageRecommendRoom data, Throwable throwable) {
                        // A failed recommendation request is silently ignored and leaves the
                        // current recommendation view unchanged.
                        if (data != null) {
                            binding.homeHallHead.setRecommendView(data.getRecommemdRooms());
                        }
                    }
                });
    }

    /**
     * Rebuilt on every setTabInfo() call; kept as fields so the next call can remove the previous
     * child fragments.
     */
    private List<Fragment> pagerFragments;
    private HomeFragmentPagerAdapter pagerAdapter;

    private void setTabInfo(HomeBannerInfo homeBannerInfo) {
        Log.i("HomePartyFragment", "setTabInfo");
        if (pagerFragments != null && pagerFragments.size() > 0) {
            // The old pages are removed synchronously with commitNow before the new adapter is
            // created below, then the list is cleared and the old adapter told it is empty.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : pagerFragments) {
                transaction.remove(fragment);
            }
            transaction.commitNowAllowingStateLoss();
            pagerFragments.clear();
            pagerAdapter.notifyDataSetChanged();
        }
        List<String> dataList = new ArrayList<>();
        pagerFragments = new ArrayList<>();
        // Read only for its gender, which picks each title's default subtitle; without a cached
        // user the gender stays 3.
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();

        // dataList and pagerFragments are filled in pairs, so tab title i always matches page i;
        // "关注" is always index 0.
        dataList.add("关注");
        pagerFragments.add(PartyContentFragment.newInstance());
        if (homeBannerInfo != null && !CollectionUtils.isEmpty(homeBannerInfo.getAllVo())) {
            int gender;
            gender = 3;
            if (cacheLoginUserInfo != null) {
                gender = cacheLoginUserInfo.getGender();
            }

            // 审核模式下去掉带有选项的tab
            if (MarketVerifyModel.get().isMarketChecking()) {

                // In market-check mode, titles with options are removed from homeBannerInfo's own
                // list, so the object passed to setBannerInfo afterwards holds the filtered list
                // too.
                for (Iterator<HomeTitleInfo> iterator = homeBannerInfo.getAllVo().iterator(); iterator.hasNext(); ) {
                    HomeTitleInfo homeTitleInfo = iterator.next();
                    if (!CollectionUtils.isEmpty(homeTitleInfo.getOpts())) {
                        iterator.remove();
                    }
                }
            }

            for (HomeTitleInfo title : homeBannerInfo.getAllVo()) {
                // Skips null titles and titles with a blank name and no subtitle.
                if (title == null || (TextUtils.isEmpty(title.getName()) && !title.hasSubTitle())) {
                    continue;
                }
                // A page is created only when getDefault(gender) returns null; a title with a
                // default subtitle leaves f null and is skipped by the check below.
                HomeTitleInfo subTitle = title.getDefault(gender);
                String name = null;
                Fragment f = null;
                if (subTitle == null) {
                    name = title.getName();
                    if (name != null) {
                        name = name.trim();
                    }
                    // The int tab id is passed through; HomeTabFragment stores it as a string
                    // argument.
                    f = HomeTabFragment.newInstance(title.getTabId());
                }
                if (f == null) {
                    continue;
                }

                pagerFragments.add(f);
                dataList.add(name);
            }
        }

        StringTitleAdapter titleAdapter = new StringTitleAdapter(mContext, dataList);
        titleAdapter.setOnTitleSelectListener(this);
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(titleAdapter);
        binding.indicator.setNavigator(navigator);
        navigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        pagerAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager(), pagerFragments);

        binding.viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the tab count, so every page stays alive once created instead
        // of being recreated while swiping.
        binding.viewPager.setOffscreenPageLimit(dataList.size());
        // After binding, the pager starts on index 1, the first server tab; e.g. with titles
        // ["关注", "A", "B"] it opens "A", and with only "关注" it stays on 0.
        MagicIndicatorHelper.bind(binding.indicator, binding.viewPager);
        // 设置第二个为首页
        binding.viewPager.setCurrentItem(dataList.size() <= 1 ? 0 : 1);
    }

    @Override
    public void onTitleSelected(int position) {
        // Keeps the pager in step with a tapped title; the indicator follows pager changes through
        // the helper bound in setTabInfo.
        binding.viewPager.setCurrentItem(position);
    }


    @Override
    public void onBannerClick(int position, BannerInfo bannerInfo) {
        // Banner taps only record the statistic here.
        StatisticManager.Instance().onEvent(
                StatisticsProtocol.Event.EVENT_HOME_PARTY_BANNER,
                "派对页_banner");
    }
}
