/*
 * Holds the views of a toolbar-and-pager layout, namely a back image, a Toolbar, a title, a
 * MagicIndicator and a ViewPager, plus a ViewStubProxy for a stub that inflates later.
 * CarDetailPagerBinding is one subclass that fills these in.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.viewpager.widget.ViewPager;

import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public abstract class ToolbarIndicatorBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final MagicIndicator viewIndicator;

  @NonNull
  public final ViewPager viewpager;

  /**
   * A proxy rather than the stub itself, so the field stays valid after the stub inflates; its
   * getBinding returns null until then.
   */
  @NonNull
  public final ViewStubProxy viewStub;

  protected ToolbarIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView ivBack, @NonNull Toolbar toolbar, @NonNull TextView tvTitle,
      @NonNull MagicIndicator viewIndicator, @NonNull ViewPager viewpager,
      @NonNull ViewStubProxy viewStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.viewIndicator = viewIndicator;
    this.viewpager = viewpager;
    this.viewStub = viewStub;
  }
}
