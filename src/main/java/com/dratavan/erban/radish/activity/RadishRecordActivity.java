/*
 * Radish record screen: a title bar with a help icon, the total radish balance, and a two-page
 * ViewPager of RadishRecordFragment lists switched by a MagicIndicator tab strip. The presenter
 * comes from @CreatePresenter. The balance shows 0 at first and is then updated from wallet info
 * observed through WalletInfoManager after the presenter's updateWallet call. ButterKnife binds
 * the views in onCreate and clears them in onDestroy.
 */
package com.dratavan.erban.radish.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.nim.uikit.StatusBarUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.adapter.FragmentTabAdapter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.radish.fragment.RadishRecordFragment;
import com.dratavan.erban.radish.presenter.RadishRecordPresenter;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.radish.tab.IncomeExpenseTabAdapter;
import com.dratavan.erban.radish.wallet.WalletInfoManager;
import com.dratavan.erban.radish.record.RadishRecordListView;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.radish.RadishWalletInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.ArrayList;

/**
 * 萝卜记录
 */
@CreatePresenter(RadishRecordPresenter.class)
public class RadishRecordActivity extends BaseMvpActivity<RadishRecordListView, RadishRecordPresenter> implements RadishRecordListView {

    /**
     * Filled by the generated RadishRecordActivity_ViewBinding and set back to null when unbind
     * runs.
     */
    @BindView(R.id.mi_radish_record)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.vp_radish_record)
    ViewPager mVpRadishRecord;
    @BindView(R.id.tv_total_radish)
    TextView tvTotalRadish;

    private Unbinder unbinder;

    /**
     * Adds a help icon that opens the radish rule web page; nothing is added when there is no
     * title bar.
     */
    private void addHelpAction() {
        if (mTitleBar != null) {
            mTitleBar.addAction(new TitleBar.ImageAction(R.mipmap.common_ic_help_white) {
                @Override
                public void performAction(View view) {
                    CommonWebViewActivity.start(RadishRecordActivity.this, UriProvider.JAVA_WEB_URL + "/modules/rule/radish.html");
                }
            });
        }
    }

    /**
     * 更新钱包萝卜数
     */
    private void updateTotalRadish(long totalRadish) {
        // The null check covers calls made after unbind has cleared the view.
        if (tvTotalRadish != null) {
            // The presenter's formatGold produces the display string for the raw amount.
            tvTotalRadish.setText(getMvpPresenter().formatGold(totalRadish));
        }
    }

    @Override
    public void initTitleBar(String title) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(true);
            mTitleBar.setTitleColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left_white);
            mTitleBar.setBackgroundColor(getResources().getColor(com.alibaba.security.rp.R.color.transparent));
            mTitleBar.setLeftClickListener(view -> finish());
        }
        //右上角图标
        addHelpAction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radish_record);
        // Must follow setContentView so the annotated views exist when they are looked up.
        unbinder = ButterKnife.bind(this);

        initTitleBar("萝卜记录");

        // Shows 0 until wallet info arrives.
        updateTotalRadish(0);

        ArrayList<Fragment> fragments = new ArrayList<>(2);
        // Page order matters: position 0 holds the fragment created with type 2 and position 1 the
        // one with type 1. Indices from the tab adapter map directly to these positions.
        fragments.add(RadishRecordFragment.newInstance((byte) 2));
        fragments.add(RadishRecordFragment.newInstance((byte) 1));
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        mVpRadishRecord.setAdapter(tabAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        IncomeExpenseTabAdapter indicatorAdapter = new IncomeExpenseTabAdapter();
        // Tapping a tab moves the pager; the helper call below links the indicator and the pager.
        indicatorAdapter.setOnTabSelectedListener(index -> mVpRadishRecord.setCurrentItem(index));
        commonNavigator.setAdapter(indicatorAdapter);
        mMagicIndicator.setNavigator(commonNavigator);

        MagicIndicatorHelper.bind(mMagicIndicator, mVpRadishRecord);

        // The activity is passed as the lifecycle owner. Null wallet info is ignored, so the last
        // shown total stays.
        WalletInfoManager.getInstance().observeWalletInfo(this, new Observer<RadishWalletInfo>() {
            @Override
            public void onChanged(RadishWalletInfo tpInfo) {
                if (tpInfo != null) {
                    updateTotalRadish(tpInfo.getAmount());
                }
            }
        });
        // Asks the presenter for fresh wallet data, whose result is expected to reach the observer
        // registered just above.
        getMvpPresenter().updateWallet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields, which is why updateTotalRadish checks for null.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        // After the base setup, the status bar is made transparent and switched to light mode.
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

}
