/*
 * Hosts two child fragments, a gift achievement page and a received-gifts page, and swaps them
 * into fl_gift_container by giftTab: 1 for achievements, 2 for received gifts. The header icon and
 * toggle text follow the current tab, and clicks on the toggle flip giftTab and replace the child.
 * The achievement fragment reports back through AchievementStateListener: a shown state keeps the
 * toggle visible, and an error hides it and switches to the tab it passes.
 */
package com.dratavan.erban.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

public class UserInfoGiftGroupFrg extends BaseFragment implements UserGiftAchievementFrg.AchievementStateListener {

    @BindView(R.id.iv_label)
    ImageView ivLabel;
    @BindView(R.id.tv_label_change)
    TextView tvLabelChange;
    @BindView(R.id.fl_gift_container)
    FrameLayout flGiftContainer;
    private Unbinder unbinder;


    /**
     * Both children are created once in initiate and reused across every switch.
     */
    private UserGiftAchievementFrg achievementFragment;
    private UserInfoGiftFragment userInfoGiftFragment;
    /**
     * 1 selects achievementFragment and 2 selects userInfoGiftFragment; any other value makes
     * switchFragment do nothing.
     */
    private byte giftTab = 1;


    @Override
    public int getRootLayoutId() {
        return R.layout.frg_gift_group;
    }

    @Override
    public void initiate() {
        achievementFragment = UserGiftAchievementFrg.newInstance();
        achievementFragment.setListener(this);
        userInfoGiftFragment = UserInfoGiftFragment.newInstance();
        giftTab = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // ButterKnife binds against mView after the super call; the unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            switchFragment();
        }
    }

    @Override
    public void onStateShown(byte tab) {
        tvLabelChange.setVisibility(View.VISIBLE);
        updateLabel(tab);
    }

    /**
     * On error the toggle is hidden, the label is forced to tab 2's look, and the given tab
     * becomes current and is shown.
     */
    @Override
    public void onStateError(byte tab) {
        tvLabelChange.setVisibility(View.GONE);
        updateLabel((byte) 2);
        this.giftTab = tab;
        switchFragment();
    }

    /**
     * Sets the icon and toggle text for a tab; values other than 1 and 2 leave both unchanged.
     */
    private void updateLabel(byte giftTab) {
        if (giftTab == 2) {
            ivLabel.setImageResource(R.drawable.ic_gift_received);
            tvLabelChange.setText("礼物成就");
        } else if (giftTab == 1) {
            ivLabel.setImageResource(R.drawable.ic_gift_achievement);
            tvLabelChange.setText("收到的礼物");
        }
    }

    private long lastClickTime = 0;
    @OnClick({R.id.tv_label_change})
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Clicks within 500 ms of the last accepted one are ignored, so taps at 1000 and 1400 ms
        // give a single switch.
        if (currentTimeMillis - lastClickTime <= 500) {
            return;
        }
        lastClickTime = currentTimeMillis;
        switch (v.getId()) {
            case R.id.tv_label_change:
                String tabText = tvLabelChange.getText().toString();
                // The statistic records the toggle text from before the switch.
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOMEPAGE_GIFT_CHANGE_TAB,
                        "礼物页切换按钮-" + tabText);
                // Any tab other than 1 flips to 1.
                if (giftTab == 1) {
                    giftTab = 2;
                } else {
                    giftTab = 1;
                }
                switchFragment();
                // Refreshes the label for the new tab and makes the toggle visible.
                onStateShown(giftTab);
                break;
        }
    }

    /**
     * replace removes whatever child is in the container and adds the chosen one under its tag;
     * commit schedules the transaction rather than running it immediately.
     */
    private void switchFragment() {
        FragmentManager manager = getChildFragmentManager();
        if (giftTab == 2) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.replace(R.id.fl_gift_container, userInfoGiftFragment,
                    "userInfoGiftFragment");
            fragmentTransaction.commit();
        } else if (giftTab == 1) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.replace(R.id.fl_gift_container, achievementFragment,
                    "userGiftAchievementFrg");
            fragmentTransaction.commit();
        }
    }
}
