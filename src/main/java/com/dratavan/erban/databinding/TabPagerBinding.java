/*
 * Holds a title bar, a MagicIndicator and a ViewPager as public final fields, each assigned once
 * in the constructor. There are no variables or setters here, so this class never changes those
 * views after construction.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public abstract class TabPagerBinding extends ViewDataBinding {
    public final TitleBar titleBar;
    public final MagicIndicator magicIndicator;
    public final ViewPager viewPager;
    protected TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TitleBar titleBar, MagicIndicator magicIndicator, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }
}
