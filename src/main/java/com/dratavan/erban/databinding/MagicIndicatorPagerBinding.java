/*
 * Holds the indicator, title bar and view pager of one layout as public final fields, so code that
 * uses the binding reaches them directly. A subclass finds the three views and passes them to the
 * constructor along with the root and the local field count.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is WalletPagerBinding.
 */
public abstract class MagicIndicatorPagerBinding extends ViewDataBinding {
    public final com.dratavan.erban.ui.widget.magicindicator.MagicIndicator magicIndicator;
    public final com.dratavan.erban.base.TitleBar titleBar;
    public final androidx.viewpager.widget.ViewPager viewPager;

    protected MagicIndicatorPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.dratavan.erban.ui.widget.magicindicator.MagicIndicator magicIndicator,
            com.dratavan.erban.base.TitleBar titleBar,
            androidx.viewpager.widget.ViewPager viewPager) {
        // The super call must come first. Because the fields are final, each one is set exactly
        // once, right here.
        super(_bindingComponent, _root, _localFieldCount);
        this.magicIndicator = magicIndicator;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }
}
