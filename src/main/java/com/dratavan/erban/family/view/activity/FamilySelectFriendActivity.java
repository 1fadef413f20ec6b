/*
 * Lets the user pick one person from three pages (friends, followings and fans) and hands that
 * person's uid back to whoever opened the screen. start stores the caller's FriendSelectCallback
 * in a static field before launching, and init wires a ViewPager of three list fragments to a tab
 * indicator. onUserSelected opens a confirm dialog; confirming calls the callback with this
 * activity and the uid, then finishes. onDestroy clears the static callback.
 */
package com.dratavan.erban.family.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.decoration.view.tab.CarTabAdapter;
import com.dratavan.erban.family.presenter.FamilySelectFriendPresenter;
import com.dratavan.erban.ui.TabFragmentAdapter;
import com.dratavan.erban.relation.contract.view.IFamilySelectFriendView;
import com.dratavan.erban.relation.ui.dialog.SelectFriendDialog;
import com.dratavan.erban.relation.ui.fragment.AttentionListFragment;
import com.dratavan.erban.relation.ui.fragment.FansListFragment;
import com.dratavan.erban.relation.ui.fragment.FriendListFragment;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(FamilySelectFriendPresenter.class)
public class FamilySelectFriendActivity extends BaseMvpActivity<IFamilySelectFriendView, FamilySelectFriendPresenter>
        implements IFamilySelectFriendView, CarTabAdapter.OnTabClickListener {

    /**
     * Static because an Intent cannot carry the callback object. It is set only by start and
     * cleared in onDestroy, so if the activity is launched any other way, confirming a friend just
     * closes the screen.
     */
    private static FriendSelectCallback callback;

    public interface FriendSelectCallback {
        void onFriendSelected(Activity host, long uid);
    }

    private TitleBar titleBar;
    private MagicIndicator indicator;
    private ViewPager viewPager;

    /**
     * Equals the number of pages, so every page stays alive once created.
     */
    private int pageLimit = 3;
    private String[] tabTitles = {"好友", "关注", "粉丝"};

    /**
     * The order here fixes page indices 0, 1 and 2, which must line up with tabTitles and the
     * three TabInfo entries built in init.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FriendListFragment.newInstance());
        fragments.add(AttentionListFragment.newInstance());
        fragments.add(FansListFragment.newInstance());
        return fragments;
    }

    public static void start(Context context, FriendSelectCallback friendSelectCallback) {
        FamilySelectFriendActivity.callback = friendSelectCallback;
        context.startActivity(new Intent(context, FamilySelectFriendActivity.class));
    }

    /**
     * Shows the chosen user's avatar and nickname in a SelectFriendDialog. Only confirm reports
     * the uid and closes the activity; cancel just dismisses the dialog and leaves the lists open
     * for another pick.
     */
    private void showUserDialog(final UserInfo userInfo) {
        SelectFriendDialog dialog = new SelectFriendDialog(this);
        dialog.setAvatar(userInfo.getAvatar());
        dialog.setNick((CharSequence) userInfo.getNick());
        dialog.setOnSelectListener(new SelectFriendDialog.OnSelectListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                dialog.dismiss();
                // 通过回调把UID传出去
                if (callback != null) {
                    callback.onFriendSelected(FamilySelectFriendActivity.this, userInfo.getUid());
                }
                finish();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void init() {
        titleBar = findViewById(R.id.title_bar);
        initTitleBar(getString(R.string.title_select_friend));
        indicator = findViewById(R.id.view_indicator);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(pageLimit);
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), createFragments(), tabTitles);
        viewPager.setAdapter(adapter);

        // The TabInfo ids 1 to 3 label the tabs. CarTabAdapter starts with index 0 selected, and
        // its click positions go straight to the ViewPager in onTabClick, so tab order must equal
        // page order.
        final List<TabInfo> tabInfoList = new ArrayList<>(2);
        tabInfoList.add(new TabInfo(1, getString(R.string.tab_title_friends)));
        tabInfoList.add(new TabInfo(2, getString(R.string.tab_title_attentions)));
        tabInfoList.add(new TabInfo(3, getString(R.string.tab_title_fans)));
        CommonNavigator mTabNavigator = new CommonNavigator(this);
        mTabNavigator.setAdjustMode(true);
        CarTabAdapter mCarTabAdapter = new CarTabAdapter(this, tabInfoList, 0);
        mCarTabAdapter.setOnTabClickListener(this);
        mTabNavigator.setAdapter(mCarTabAdapter);

        indicator.setNavigator(mTabNavigator);
        // Links the indicator to the pager; tab taps reach the pager separately through
        // onTabClick.
        MagicIndicatorHelper.bind(indicator, viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_select_friend);
        init();
    }

    @Override
    protected void onDestroy() {
        // Clears the static callback so it does not outlive this screen or fire for a later launch
        // that skipped start.
        callback = null;
        super.onDestroy();
    }

    @Override
    public void onTabClick(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Public entry point for reporting a tapped user. It only opens the confirm dialog; nothing is
     * sent until the user confirms.
     */
    public void onUserSelected(UserInfo userInfo) {
        showUserDialog(userInfo);
    }
}
