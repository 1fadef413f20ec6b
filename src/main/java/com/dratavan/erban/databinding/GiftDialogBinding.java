/*
 * Holds the views of a dialog layout, namely a title and subtitle, a close image, a content
 * container, five images and a divider, along with a bindable GiftDialogItem kept for subclass
 * bindings. The constructor only stores the views it is given, and this class declares no setter
 * for the item.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.ui.gift.dialog.GiftDialogItem;

public abstract class GiftDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final ImageView ivOne;

  @NonNull
  public final ImageView ivTwo;

  @NonNull
  public final ImageView ivThree;

  @NonNull
  public final ImageView ivFour;

  @NonNull
  public final ImageView ivFive;

  @NonNull
  public final View viewDivider;

  @Bindable
  protected GiftDialogItem dialog;

  protected GiftDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TextView tvTitle, @NonNull ImageView ivClose,
      @NonNull RelativeLayout layoutContent, @NonNull TextView tvSubtitle,
      @NonNull ImageView ivOne, @NonNull ImageView ivTwo, @NonNull ImageView ivThree,
      @NonNull ImageView ivFour, @NonNull ImageView ivFive, @NonNull View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.ivClose = ivClose;
    this.layoutContent = layoutContent;
    this.tvSubtitle = tvSubtitle;
    this.ivOne = ivOne;
    this.ivTwo = ivTwo;
    this.ivThree = ivThree;
    this.ivFour = ivFour;
    this.ivFive = ivFive;
    this.viewDivider = viewDivider;
  }
}
