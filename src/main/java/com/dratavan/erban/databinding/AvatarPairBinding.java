/*
 * Abstract data binding base for a layout with two circular avatar views and a name text view for
 * each side, exposing all four as public final fields that are filled once in the constructor.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.common.widget.CircleImageView;

public abstract class AvatarPairBinding extends ViewDataBinding {

  public final com.dratavan.erban.common.widget.CircleImageView leftAvatar;
  public final com.dratavan.erban.common.widget.CircleImageView rightAvatar;
  public final android.widget.TextView leftNameText;
  public final android.widget.TextView rightNameText;

  protected AvatarPairBinding(Object bindingComponent, View root, int localFieldCount,
                              CircleImageView leftAvatar, CircleImageView rightAvatar,
                              TextView leftName, TextView rightName) {
    // The parent constructor runs first; the views are then stored from parameters whose names
    // differ slightly, with leftName going to leftNameText and rightName going to rightNameText.
    super(bindingComponent, root, localFieldCount);
    this.leftAvatar = leftAvatar;
    this.rightAvatar = rightAvatar;
    this.leftNameText = leftName;
    this.rightNameText = rightName;
  }

}
