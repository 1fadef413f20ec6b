/*
 * Holds typed references to the views of one car-info layout, so code can reach them without
 * lookups, plus a protected CarInfo slot and an abstract badge switch. A subclass resolves each
 * view and hands it to the constructor. Every view field is final, so the references never change
 * after that. The only behaviour left open is setShowBadge, which each subclass implements.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.utils.FontTextView;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

public abstract class CarInfoBaseBinding extends ViewDataBinding {
  public final FrameLayout carFrame;

  public final ImageView carIcon;

  public final ImageView avatarIcon;

  public final LinearLayout leftLayout;

  public final LinearLayout rightLayout;

  public final RelativeLayout topLayout;

  public final RelativeLayout bottomLayout;

  public final TextView nameText;

  public final TextView levelText;

  public final TextView priceText;

  public final FontTextView descText;

  public final TextView durationText;

  public final TextView validText;

  public final TextView expireText;

  public final TextView titleText;

  public final TextView tagText;

  public final TextView footerText;

  /**
   * Kept for subclasses. Nothing here writes it, so it stays null until a subclass assigns it.
   */
  protected CarInfo carInfo;

  /**
   * Passes the binding component, root view and local field count to ViewDataBinding, then stores
   * each view in declaration order. The caller must supply the views already cast to these types,
   * and no argument is checked for null.
   */
  protected CarInfoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout carFrame, ImageView carIcon, ImageView avatarIcon, LinearLayout leftLayout,
      LinearLayout rightLayout, RelativeLayout topLayout, RelativeLayout bottomLayout,
      TextView nameText, TextView levelText, TextView priceText, FontTextView descText,
      TextView durationText, TextView validText, TextView expireText, TextView titleText,
      TextView tagText, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carFrame = carFrame;
    this.carIcon = carIcon;
    this.avatarIcon = avatarIcon;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.nameText = nameText;
    this.levelText = levelText;
    this.priceText = priceText;
    this.descText = descText;
    this.durationText = durationText;
    this.validText = validText;
    this.expireText = expireText;
    this.titleText = titleText;
    this.tagText = tagText;
    this.footerText = footerText;
  }

  /**
   * Takes a boxed Boolean, so callers may pass null; how null is treated is up to the subclass.
   */
  public abstract void setShowBadge(Boolean showBadge);
}
