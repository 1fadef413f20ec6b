package com.dratavan.erban.ui.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager page listener for callers that only want onPageSelected.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    default void onPageScrollStateChanged(int state) {
    }
}
