/*
 * Hosts the wallet as three pages in a ViewPager, one each for gold, jewels and red packets, with
 * a MagicIndicator tab strip bound to the pager. init runs the steps in a fixed order: the title
 * bar, then the fragments and their FragmentManager, then the pager, which needs both, and then
 * the indicator. The page to open first comes from the "position" extra that start() sets. Tapping
 * a tab moves the pager to the same index.
 */
package com.dratavan.erban.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.activities.TotalBillsActivity;
import com.dratavan.erban.databinding.MagicIndicatorPagerBinding;
import com.dratavan.erban.home.adapter.TabNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 钱包
 */
@ContentLayout(R.layout.activity_wallet)
public class WalletActivity extends BaseBindingActivity<MagicIndicatorPagerBinding> implements TabNavigatorAdapter.OnTabSelectListener {
    private int currentPosition;
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    /**
     * The list order is the page order, and tab i opens page i, so this list and the tab list in
     * initIndicator must stay aligned.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        GoldWalletFragment goldWalletFragment = new GoldWalletFragment();
        JewelFragment jewelFragment = new JewelFragment();
        RedBagFragment redBagFragment = new RedBagFragment();
        fragments.add(goldWalletFragment);
        fragments.add(jewelFragment);
        fragments.add(redBagFragment);
        // Saved here because initViewPager passes it to WalletPagerAdapter; initFragments must
        // therefore run first.
        fragmentManager = getSupportFragmentManager();
    }

    private void initIndicator() {
        List<TabInfo> tabInfoList = new ArrayList<>(3);
        // The TabInfo ids 1 to 3 follow the same order as the fragments at indexes 0 to 2.
        tabInfoList.add(new TabInfo(1, getString(R.string.gift_expend_gold)));
        tabInfoList.add(new TabInfo(2,  getString(R.string.gift_income_gold)));
        tabInfoList.add(new TabInfo(3, getString(R.string.red_package)));
        MagicIndicator indicator = findViewById(R.id.magic_indicator2);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        // The 0 passed as the last argument is the adapter's initial index; taps reach
        // onTabSelected through the listener set below.
        TabNavigatorAdapter adapter = new TabNavigatorAdapter(this, tabInfoList, 0);
        adapter.setOnTabSelectListener(this);
        navigator.setAdapter(adapter);
        indicator.setNavigator(navigator);
        // Links the indicator to the pager, so swiping between pages also moves the highlighted
        // tab.
        MagicIndicatorHelper.bind(indicator, mBinding.viewPager);
    }


    /**
     * moveToPosition is a page index from 0 to 2 and is read back in initViewPager.
     */
    public static void start(Context context, int moveToPosition) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra("position", moveToPosition);
        context.startActivity(intent);
    }

    private void initViewPager() {
        mBinding.viewPager.setAdapter(new WalletPagerAdapter(fragmentManager, fragments));
        initIndicator();
        // A limit of 3 covers all three pages, so none of the fragments is torn down when the user
        // switches tabs.
        mBinding.viewPager.setOffscreenPageLimit(3);
        // Falls back to the first page (0) when the extra is missing.
        currentPosition = getIntent().getIntExtra("position", 0);
        mBinding.viewPager.setCurrentItem(currentPosition);
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.menu_my_wallet));
        initFragments();
        initViewPager();
    }

    @Override
    public void initTitleBar(String title) {
        // The title bar comes from the data binding rather than findViewById, and the dark title
        // and arrow suit its non-immersive style.
        mTitleBar = mBinding.titleBar;
        if (null != mTitleBar) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.back_font));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setLeftClickListener(view -> finish());
        }
        mTitleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
        // Adds a text action that opens the combined bill history.
        mTitleBar.addAction(new TitleBar.TextAction("账单") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(WalletActivity.this, TotalBillsActivity.class));
            }
        });
    }

    @Override
    public void onTabSelected(int position) {
        mBinding.viewPager.setCurrentItem(position);
    }

}
