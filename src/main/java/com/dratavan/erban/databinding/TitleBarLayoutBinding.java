/*
 * Abstract data binding base for a title bar layout that holds a back image, a tab indicator, a
 * title bar, a right-side text and an included toolbar binding. The constructor stores these views
 * and registers the included binding as a child of this one.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TitleBarLayoutBinding extends ViewDataBinding {

  public final android.widget.ImageView backImage;
  public final com.dratavan.erban.databinding.ViewBindingBase includedToolbar;
  public final com.dratavan.erban.ui.widget.magicindicator.MagicIndicator indicator;
  public final com.dratavan.erban.base.TitleBar titleBar;
  public final android.widget.TextView rightText;

  protected TitleBarLayoutBinding(Object bindingComponent, View root, int localFieldCount,
                             final android.widget.ImageView backImage,
                                  final com.dratavan.erban.ui.widget.magicindicator.MagicIndicator indicator,
                                  final com.dratavan.erban.base.TitleBar title,
                                  final android.widget.TextView rightText,
                                  com.dratavan.erban.databinding.ViewBindingBase included_toolbar) {
    // The last two parameters are in a different order from the fields: rightText comes before the
    // included toolbar binding, which is passed last.
    super(bindingComponent, root, localFieldCount);
    this.backImage = backImage;
    this.indicator = indicator;
    this.titleBar = title;
    this.rightText = rightText;
    this.includedToolbar = included_toolbar;
    // Makes this binding the container of the included toolbar binding, so rebinds for the
    // included layout are driven through this binding.
    setContainedBinding(included_toolbar);
  }
}
