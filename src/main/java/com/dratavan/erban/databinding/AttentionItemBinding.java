/*
 * Declares the data-binding base for an attention list item: it exposes two CircleImageView
 * avatars and two TextViews as final fields and keeps the AttentionInfo being bound for
 * subclasses.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;

public abstract class AttentionItemBinding extends ViewDataBinding {

  @NonNull
  public final CircleImageView firstAvatar;

  @NonNull
  public final CircleImageView secondAvatar;

  /**
   * Protected and without a setter in this class, so only subclasses assign or read the bound
   * AttentionInfo.
   */
  protected AttentionInfo mAttentionInfo;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView tvAttention;

  /**
   * Hands the views in as already resolved, so each field holds whatever the caller passed.
   */
  protected AttentionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView firstAvatar, CircleImageView secondAvatar, TextView nameText,
      TextView tvAttention) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstAvatar = firstAvatar;
    this.secondAvatar = secondAvatar;
    this.nameText = nameText;
    this.tvAttention = tvAttention;
  }
}
