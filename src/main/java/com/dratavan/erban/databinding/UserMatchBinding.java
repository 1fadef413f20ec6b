/*
 * Holds the views of a user match card, namely an avatar and frame, a badge, two row containers,
 * an SVGA effect view, the name, level, count and time texts, a tag, two status texts and two
 * dividers. It has two bindable variables, a GameMatchViewModel and a click listener. Only the
 * user variable has an abstract setter here, which subclasses implement to assign the field.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.game.GameMatchViewModel;

public abstract class UserMatchBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final CircleImageView ivAvatarFrame;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final LinearLayout layoutFirst;

  @NonNull
  public final LinearLayout layoutSecond;

  @NonNull
  public final SVGAImageView svgaEffect;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final TextView tvStatusOne;

  @NonNull
  public final TextView tvStatusTwo;

  @NonNull
  public final View viewDividerTop;

  @NonNull
  public final View viewDividerBottom;

  @Bindable
  protected GameMatchViewModel mUser;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * All fifteen views are passed positionally and stored once; the SVGAImageView and
   * CircleImageView parameters need views of exactly those types.
   */
  protected UserMatchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull CircleImageView ivAvatar, @NonNull CircleImageView ivAvatarFrame,
      @NonNull ImageView ivBadge, @NonNull LinearLayout layoutFirst,
      @NonNull LinearLayout layoutSecond, @NonNull SVGAImageView svgaEffect,
      @NonNull TextView tvName, @NonNull TextView tvLevel, @NonNull TextView tvCount,
      @NonNull TextView tvTime, @NonNull ImageView ivTag, @NonNull TextView tvStatusOne,
      @NonNull TextView tvStatusTwo, @NonNull View viewDividerTop,
      @NonNull View viewDividerBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivAvatarFrame = ivAvatarFrame;
    this.ivBadge = ivBadge;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.svgaEffect = svgaEffect;
    this.tvName = tvName;
    this.tvLevel = tvLevel;
    this.tvCount = tvCount;
    this.tvTime = tvTime;
    this.ivTag = ivTag;
    this.tvStatusOne = tvStatusOne;
    this.tvStatusTwo = tvStatusTwo;
    this.viewDividerTop = viewDividerTop;
    this.viewDividerBottom = viewDividerBottom;
  }

  /**
   * The parameter is nullable, so an implementation must handle a missing view model.
   */
  public abstract void setUser(@Nullable GameMatchViewModel user);
}
