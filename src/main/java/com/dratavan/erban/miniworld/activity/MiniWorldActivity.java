/*
 * Shows mini-world categories as a row of title tabs above a ViewPager, with one
 * MiniWorldCategoryFrg page per category. onCreate reads an optional category id from the intent
 * (-1 when absent) and asks MiniWorldPresenter for the list. The presenter answers through
 * showCategories or showError. showCategories skips null entries, builds titles and pages in the
 * same order, binds the indicator to the pager, and opens on the page whose id equals the
 * requested one. The loading flag ties the first request to a single hideStatus call, and a retry
 * from the error view only repeats the request.
 */
package com.dratavan.erban.miniworld.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.adapter.FragmentTabAdapter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.mvp.MiniWorldCategoryView;
import com.dratavan.erban.miniworld.fragment.MiniWorldCategoryFrg;
import com.dratavan.erban.miniworld.presenter.MiniWorldPresenter;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldCategoryInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(MiniWorldPresenter.class)
public class MiniWorldActivity extends BaseMvpActivity<MiniWorldCategoryView, MiniWorldPresenter> implements MiniWorldCategoryView {

    /**
     * Set by loadCategories and cleared by the first showCategories call that gets a non-empty
     * list, so hideStatus runs once. An error or an empty result leaves it true, so a later
     * successful reload still clears the status view.
     */
    private boolean loading;

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<MiniWorldCategoryInfo> categoryInfos;

    /**
     * Id of the tab to open first; -1 means none was passed and the first page is shown.
     */
    private int categoryId;

    /**
     * Sends the request, then shows the loading state and raises the flag that showCategories
     * checks. It is used only for the first load; onReloadDate calls requestCategories directly.
     */
    private void loadCategories() {
        requestCategories();
        showLoading();
        loading = true;
    }

    private void requestCategories() {
        getMvpPresenter().loadCategories();
    }

    /**
     * Passes -2, which startWithCategoryId does put in the intent because it is neither null nor
     * 0. The page therefore opens on the tab whose id is -2, if the list has one.
     */
    public static void start(Context context) {
        startWithCategoryId(context, -2);
    }

    private void initViews() {
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);
    }

    /**
     * 选中分类 id 为 -2 的 Tab，找不到时返回 false
     */
    public boolean selectAllTab() {
        // Null until showCategories has received a non-empty list.
        if (categoryInfos == null) {
            return false;
        }
        int allIndex = -1;
        // pageIndex counts only non-null entries because showCategories builds a page only for
        // those. For [null, id 5, id -2], the -2 entry is page 1, not list index 2.
        int pageIndex = 0;
        for (int i = 0; i < categoryInfos.size(); i++) {
            MiniWorldCategoryInfo chooseInfo = categoryInfos.get(i);
            if (chooseInfo != null) {
                if (chooseInfo.getId() == -2) {
                    allIndex = pageIndex;
                    break;
                }
                pageIndex++;
            }
        }
        if (allIndex == -1) {
            return false;
        }
        // Reached only when a match exists, which means showCategories has already set the pager's
        // adapter, since categoryInfos is assigned there.
        viewPager.setCurrentItem(allIndex);
        return true;
    }

    @Override
    public void showCategories(List<MiniWorldCategoryInfo> categories) {
        // A null or empty list leaves categoryInfos and the pager untouched; hideLoading is
        // overridden below to show the no-data view.
        if (CollectionUtils.isEmpty(categories)) {
            hideLoading();
            return;
        }

        categoryInfos = categories;

        // Stays 0 when no id was passed or none matches, so the first tab opens.
        int realItem = 0;
        List<String> mDataList = new ArrayList<>();
        List<Fragment> mFragmentList = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            MiniWorldCategoryInfo typeInfo = categories.get(i);
            if (null != typeInfo) {
                // 选中与传入分类 id 匹配的 Tab
                if (-1 != categoryId) {
                    if (typeInfo.getId() == categoryId) {
                        // Taken before the page is added, so it equals the new page's position:
                        // for [null, id 3, id 7] with categoryId 7, realItem is 1. With duplicate
                        // ids the last match wins, because the loop never stops early.
                        realItem = mFragmentList.size();
                    }
                }
                mDataList.add(typeInfo.getTypeName());
                // Each page receives its category id as a string.
                mFragmentList.add(MiniWorldCategoryFrg.newInstance(String.valueOf(typeInfo.getId())));
            }
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                // index is the page position, because titles and pages were added in the same
                // loop.
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                colorTransitionPagerTitleView.setTextSize(15);
                colorTransitionPagerTitleView.setBackgroundColor(Color.TRANSPARENT);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager to that page; the indicator follows
                        // through the binding set up below.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // A fixed 18dp by 4dp line with 2dp rounded ends, drawn in the app colour.
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 18));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setColors(ContextCompat.getColor(context, R.color.appColor));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), mFragmentList));

        // Links the indicator to the pager's page and scroll events so the selected title and the
        // line follow swipes.
        MagicIndicatorHelper.bind(magicIndicator, viewPager);

        // Keeps up to five pages on each side of the current one alive instead of recreating them
        // when swiping back.
        viewPager.setOffscreenPageLimit(5);
        // Done after the adapter is set, since the pager can only move to a page its adapter
        // provides.
        viewPager.setCurrentItem(realItem);
        if (loading) {
            loading = false;
            hideStatus();
        }
    }

    @Override
    public void showError(Throwable error) {
        // Shows the reload view; retrying there ends up in onReloadDate.
        showReload(-1);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_world);
        initTitleBar("全部小世界");
        initViews();
        // The key must match the one written in startWithCategoryId; an intent without it yields
        // -1.
        categoryId = getIntent().getIntExtra("miniWorldCategoryId", -1);
        loadCategories();
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        // Only repeats the request. The loading flag from the first load is still set if no list
        // has been shown yet.
        requestCategories();
    }

    @Override
    protected void setStatusBar() {
        StatusBarLightModes(true);
    }

    @Override
    public void hideLoading() {
        // Any hideLoading call on this activity, including the empty-list case in showCategories,
        // shows the no-data view with this text.
        showNoData("暂无数据");
    }

    /**
     * 带指定分类 id 跳转，id 为 null 或 0 时不传
     */
    public static void startWithCategoryId(Context context, Integer categoryId) {
        Intent intent = new Intent(context, MiniWorldActivity.class);
        // Callers that omit the extra fall back to -1 in onCreate, which opens the first tab.
        if (null != categoryId && 0 != categoryId) {
            intent.putExtra("miniWorldCategoryId", categoryId);
        }
        context.startActivity(intent);
    }
}
