/*
 * Gives typed access to a user row's views: a HeadImageView avatar, four AppCompatImageView icons,
 * five text labels and a divider. Subclasses resolve the views and pass them to the constructor.
 * Every field is final and nothing here binds data, so any variables and rebinding live in those
 * subclasses.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

public abstract class UserHeadBinding extends ViewDataBinding {
  public final View divider;

  public final HeadImageView headImage;

  public final AppCompatImageView leftIcon;

  public final AppCompatImageView rightIcon;

  public final AppCompatImageView vipIcon;

  public final AppCompatImageView closeIcon;

  public final TextView nameText;

  public final TextView subText;

  public final TextView timeText;

  public final TextView countText;

  public final TextView tagText;

  /**
   * The divider is typed as a plain View, so any view class in the layout fits that slot.
   */
  protected UserHeadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, HeadImageView headImage, AppCompatImageView leftIcon,
      AppCompatImageView rightIcon, AppCompatImageView vipIcon, AppCompatImageView closeIcon,
      TextView nameText, TextView subText, TextView timeText, TextView countText, TextView tagText) {
    // The component, root and local field count go to ViewDataBinding unchanged before the views
    // are stored as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.headImage = headImage;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.vipIcon = vipIcon;
    this.closeIcon = closeIcon;
    this.nameText = nameText;
    this.subText = subText;
    this.timeText = timeText;
    this.countText = countText;
    this.tagText = tagText;
  }
}
