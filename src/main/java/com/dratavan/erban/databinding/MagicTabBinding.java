/*
 * Abstract binding that pairs a MagicIndicator with a ViewPager. Subclasses receive both views by
 * position and must implement setClickListener, the one variable this type declares.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public abstract class MagicTabBinding extends ViewDataBinding  {

    public final MagicIndicator indicator;
    public final ViewPager viewPager;

    protected MagicTabBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MagicIndicator indicator
        , ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicator = indicator;
        this.viewPager = viewPager;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

}
