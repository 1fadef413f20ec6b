/*
 * Holds a title bar, a MagicIndicator and a ViewPager as public final fields, set once by the
 * constructor from its concrete subclass. No bindable variables are declared, so nothing else is
 * kept.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public abstract class SelectFriendBinding extends ViewDataBinding {

  @NonNull
  public final TitleBar titleBar;
  @NonNull
  public final MagicIndicator indicator;
  @NonNull
  public final ViewPager viewPager;

  protected SelectFriendBinding(Object _bindingComponent, View _root, int _localFieldCount
      , TitleBar titleBar
      , MagicIndicator indicator
      , ViewPager viewPager
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

}
