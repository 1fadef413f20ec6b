/*
 * Holds direct references to a layout's three circular avatar views and the frame that contains
 * them, so subclass bindings hand them over once and callers reach each view without a lookup.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.common.widget.CircleImageView;

public abstract class AvatarGroupBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView ivAvatarOne;

  @NonNull
  public final CircleImageView ivAvatarTwo;

  @NonNull
  public final CircleImageView ivAvatarThree;

  @NonNull
  public final FrameLayout flContainer;

  /**
   * Stores each view exactly as passed; _localFieldCount goes to ViewDataBinding, which sizes its
   * observable-field tracking from it.
   */
  protected AvatarGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull CircleImageView ivAvatarOne, @NonNull CircleImageView ivAvatarTwo,
      @NonNull CircleImageView ivAvatarThree, @NonNull FrameLayout flContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatarOne = ivAvatarOne;
    this.ivAvatarTwo = ivAvatarTwo;
    this.ivAvatarThree = ivAvatarThree;
    this.flContainer = flContainer;
  }
}
