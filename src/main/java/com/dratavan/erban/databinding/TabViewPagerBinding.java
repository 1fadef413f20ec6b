/*
 * Base type holding an icon, a segmented tab bar and a ViewPager; subclasses map those views and
 * pass them in once.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;

public abstract class TabViewPagerBinding extends ViewDataBinding {

    public final ImageView icon;
    public final SegmentTabLayout tabLayout;
    public final ViewPager viewPager;

    /**
     * The three views are taken by position and stored once, since the fields are final.
     */
    protected TabViewPagerBinding(Object bindingComponent, View root,
                                  int localFieldCount, ImageView icon, SegmentTabLayout tabLayout,
                                  ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
