/*
 * Holds the views of a head-wear detail layout: a root frame, the item image and tag, a name, two
 * FontTextView price texts, a time limit, and buy and send actions. It also keeps a bindable
 * HeadWearInfo for subclasses to use as the data for those views. Only the constructor runs here,
 * storing each view once.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.utils.FontTextView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

public abstract class HeadWearDetailBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final ImageView ivHeadWear;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final LinearLayout layoutNormal;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final FontTextView tvGold;

  @NonNull
  public final TextView tvTimeLimit;

  @NonNull
  public final FontTextView tvSelGold;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvSend;

  @Bindable
  protected HeadWearInfo mHeadWearInfo;

  /**
   * Parameter order decides which view lands in which field, so subclasses must pass views in
   * exactly this sequence.
   */
  protected HeadWearDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull FrameLayout flRoot, @NonNull ImageView ivHeadWear, @NonNull ImageView ivTag,
      @NonNull LinearLayout layoutNormal, @NonNull TextView tvName,
      @NonNull FontTextView tvGold, @NonNull TextView tvTimeLimit,
      @NonNull FontTextView tvSelGold, @NonNull TextView tvBuy, @NonNull TextView tvSend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flRoot = flRoot;
    this.ivHeadWear = ivHeadWear;
    this.ivTag = ivTag;
    this.layoutNormal = layoutNormal;
    this.tvName = tvName;
    this.tvGold = tvGold;
    this.tvTimeLimit = tvTimeLimit;
    this.tvSelGold = tvSelGold;
    this.tvBuy = tvBuy;
    this.tvSend = tvSend;
  }
}
