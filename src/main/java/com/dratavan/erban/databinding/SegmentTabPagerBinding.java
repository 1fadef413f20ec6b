/*
 * Abstract binding base for a screen with a back button, two icons, a title, a segment tab layout
 * and a view pager, all exposed as public final fields set once in the constructor.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;

public abstract class SegmentTabPagerBinding extends ViewDataBinding {

  public final ImageButton backButton;

  public final ImageView iconView;

  public final ImageView rightIconView;

  public final SegmentTabLayout tabLayout;

  public final TextView titleView;

  public final ViewPager viewPager;

  /**
   * Holds the listener that subclasses store through setListener; this base class never applies it
   * to any view.
   */
  protected View.OnClickListener listener;

  protected SegmentTabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, ImageView iconView, ImageView rightIconView,
      SegmentTabLayout tabLayout, TextView titleView, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.iconView = iconView;
    this.rightIconView = rightIconView;
    this.tabLayout = tabLayout;
    this.titleView = titleView;
    this.viewPager = viewPager;
  }

  public abstract void setListener(View.OnClickListener listener);
}
