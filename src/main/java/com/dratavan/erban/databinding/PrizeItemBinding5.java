/*
 * Abstract base binding for a prize row that exposes a LinearLayout root, an ImageView and two
 * TextViews as final fields, plus a protected PrizeInfo slot. Nothing here assigns mPrizeInfo, so
 * it stays null unless a subclass writes it.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.treasure_box.bean.PrizeInfo;

public abstract class PrizeItemBinding5 extends ViewDataBinding {
  public final LinearLayout rootLayout;
  public final ImageView prizeImage;
  public final TextView nameText;
  public final TextView priceText;

  protected PrizeInfo mPrizeInfo;

  protected PrizeItemBinding5(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, ImageView prizeImage, TextView nameText, TextView priceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.prizeImage = prizeImage;
    this.nameText = nameText;
    this.priceText = priceText;
  }
}
