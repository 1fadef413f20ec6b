/*
 * Holds the views of a gift notice layout, namely an avatar and avatar frame, name, icon, price,
 * badge and crown images, two small head images, root, content and bottom containers and a
 * description, along with a bindable AllServiceGiftProtocol.DataBean. The constructor only assigns
 * each of the fourteen views to its final field, and subclasses store the bean through the
 * abstract setData.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

public abstract class NobleServiceGiftBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final CircleImageView ivAvatarFrame;

  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final ImageView ivCrown;

  @NonNull
  public final CircleImageView ivHeadOne;

  @NonNull
  public final CircleImageView ivHeadTwo;

  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final RelativeLayout layoutBottomRight;

  @NonNull
  public final TextView tvDesc;

  @Bindable
  protected AllServiceGiftProtocol.DataBean mData;

  /**
   * Fourteen views arrive positionally, so swapping two arguments of the same type would still
   * compile but put the wrong view in a field.
   */
  protected NobleServiceGiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull CircleImageView ivAvatar, @NonNull CircleImageView ivAvatarFrame,
      @NonNull RelativeLayout layoutRoot, @NonNull RelativeLayout layoutContent,
      @NonNull TextView tvName, @NonNull ImageView ivIcon, @NonNull TextView tvPrice,
      @NonNull ImageView ivBadge, @NonNull ImageView ivCrown,
      @NonNull CircleImageView ivHeadOne, @NonNull CircleImageView ivHeadTwo,
      @NonNull RelativeLayout layoutBottom, @NonNull RelativeLayout layoutBottomRight,
      @NonNull TextView tvDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivAvatarFrame = ivAvatarFrame;
    this.layoutRoot = layoutRoot;
    this.layoutContent = layoutContent;
    this.tvName = tvName;
    this.ivIcon = ivIcon;
    this.tvPrice = tvPrice;
    this.ivBadge = ivBadge;
    this.ivCrown = ivCrown;
    this.ivHeadOne = ivHeadOne;
    this.ivHeadTwo = ivHeadTwo;
    this.layoutBottom = layoutBottom;
    this.layoutBottomRight = layoutBottomRight;
    this.tvDesc = tvDesc;
  }

  /**
   * The parameter is nullable, so implementations must not assume a bean is present.
   */
  public abstract void setData(@Nullable AllServiceGiftProtocol.DataBean data);
}
