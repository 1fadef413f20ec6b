/*
 * Hosts a four-page ViewPager (recent contacts, friends, fans, attention) under a MagicIndicator
 * title bar. Tapping a title moves the pager through onTabSelected, and MagicIndicatorHelper keeps
 * the indicator in step with swipes. Each time the fragment becomes visible, whether by onStart
 * while not hidden or by being shown again, it posts a RefreshInRoomListEvent on EventBus.
 * initiate uses the indicator and pager found in onFindViews.
 */
package com.dratavan.erban.home.fragment;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.home.adapter.HomeFragmentPagerAdapter;
import com.dratavan.erban.home.adapter.TextTitleNavAdapter;
import com.dratavan.erban.ui.im.friend.FriendListFragment;
import com.dratavan.erban.ui.im.recent.RecentContactsHostFragment;
import com.dratavan.erban.ui.relation.FansListFragment;
import com.dratavan.erban.ui.widget.guide.GuideHelper;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.utils.StatusBarUtil2;
import com.dratavan.xchat_android_core.im.RefreshInRoomListEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageFragment2 extends BaseFragment implements TextTitleNavAdapter.OnTitleClickListener {
    /**
     * Mirrors the last onHiddenChanged value; it starts false, so the first onStart posts a
     * refresh.
     */
    private boolean hidden = false;
    private ViewPager viewPager;
    private MagicIndicator indicator;

    private void refreshInRoomList() {
        EventBus.getDefault().post(new RefreshInRoomListEvent());
    }

    @Override
    public void onTabSelected(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void initiate() {
        // Titles and fragments are matched by index, so both lists must keep the same order and
        // length.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.message));
        titles.add(getString(R.string.friend));
        titles.add(getString(R.string.fan));
        titles.add(getString(R.string.attention));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(RecentContactsHostFragment.newInstance(false));
        fragments.add(new FriendListFragment());
        fragments.add(FansListFragment.newInstance(100));
        fragments.add(AttentionListFragment.newInstance(0));
        int color = getResources().getColor(R.color.color_333333);
        TextTitleNavAdapter adapter = new TextTitleNavAdapter(mContext, titles, color, color, 0.7f, 20, true);
        // Title taps come back through onTabSelected, which moves the pager.
        adapter.setOnTabClickListener(this);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(adapter);
        indicator.setNavigator(commonNavigator);
        // 间距
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers go only between titles, not before the first or after the last.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        // The child fragment manager nests the four pages inside this fragment's lifecycle.
        viewPager.setAdapter(new HomeFragmentPagerAdapter(getChildFragmentManager(), fragments));
        MagicIndicatorHelper.bind(indicator, viewPager);
        if (GuideHelper.needShowGuide("key_guide_msg_tab")) {
            // The posted check runs after the current layout pass. It returns early unless the
            // host is MainActivity and that activity reports the message tab as current.
            viewPager.post(() -> {
                if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
                    return;
                }
                if (!((MainActivity) getActivity()).isOnMessageTab()) {
                    return;
                }
            });
        }
    }

    @Override
    public void onFindViews() {
        indicator = mView.findViewById(R.id.msg_indicator);
        viewPager = mView.findViewById(R.id.viewpager);
        ConstraintLayout.LayoutParams tlp = (ConstraintLayout.LayoutParams) indicator.getLayoutParams();
        // Pushes the indicator below the status bar by setting its top margin to the status bar
        // height.
        tlp.topMargin = StatusBarUtil2.getStatusBarHeight(getActivity());
        indicator.setLayoutParams(tlp);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Tracks the hidden state for onStart and refreshes only when the fragment becomes visible
        // again.
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            refreshInRoomList();
        }
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // A hidden fragment does not refresh on start; it waits for onHiddenChanged(false).
        if (!hidden) {
            refreshInRoomList();
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_msg;
    }

}
