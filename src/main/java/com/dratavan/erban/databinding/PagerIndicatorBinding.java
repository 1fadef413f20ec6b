/*
 * Holds a view pager, its page indicator and a frame container for subclasses that bind a paged
 * view. The constructor passes the binding component, root and observed field count to
 * ViewDataBinding and keeps each view in a public final field.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.dratavan.erban.ui.gift.dialog.PageIndicatorView;

public abstract class PagerIndicatorBinding extends ViewDataBinding {
    public final ViewPager pager;
    public final PageIndicatorView pageIndicator;
    public final FrameLayout container;

    protected PagerIndicatorBinding(Object object, View root, int localFieldCount, ViewPager pager, PageIndicatorView pageIndicator, FrameLayout container) {
        super(object, root, localFieldCount);
        this.pager = pager;
        this.pageIndicator = pageIndicator;
        this.container = container;
    }
}
