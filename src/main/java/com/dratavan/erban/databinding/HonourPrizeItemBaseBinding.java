/*
 * Abstract data binding base for a prize item layout, holding its container, icon, title and
 * subtitle views as public final fields set in the constructor, plus a protected slot for the
 * prize shown by that item.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dratavan.treasure_box.bean.PrizeInfo;

public abstract class HonourPrizeItemBaseBinding extends ViewDataBinding {

  /**
   * Protected so subclasses can read or assign the bound prize; no setter is declared here, so it
   * stays null until a subclass sets it.
   */
  protected PrizeInfo prizeInfo;

  public final android.widget.LinearLayout container;
  public final android.widget.ImageView prizeIcon;
  public final android.widget.TextView titleText;
  public final android.widget.TextView subtitleText;

  protected HonourPrizeItemBaseBinding(Object bindingComponent, View root, int localFieldCount,
                             android.widget.LinearLayout container,
                             android.widget.ImageView prizeIcon,
                             android.widget.TextView titleText, android.widget.TextView subtitleText) {
    // View references are stored after the parent constructor in the same order as the parameters.
    super(bindingComponent, root, localFieldCount);
    this.container = container;
    this.prizeIcon = prizeIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
