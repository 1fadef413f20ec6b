/*
 * Gives typed access to an SVGAImageView for animation playback and four TextViews in one layout;
 * it declares no variables and only stores the views a subclass passes in.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGAImageView;

public abstract class GiftEffectBinding extends ViewDataBinding {
  @NonNull
  public final SVGAImageView svgaAnim;

  @NonNull
  public final TextView tvOne;

  @NonNull
  public final TextView tvTwo;

  @NonNull
  public final TextView tvThree;

  @NonNull
  public final TextView tvFour;

  /**
   * Each view lands in a public final field, so callers reach it directly after inflation without
   * findViewById.
   */
  protected GiftEffectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull SVGAImageView svgaAnim, @NonNull TextView tvOne, @NonNull TextView tvTwo,
      @NonNull TextView tvThree, @NonNull TextView tvFour) {
    super(_bindingComponent, _root, _localFieldCount);
    this.svgaAnim = svgaAnim;
    this.tvOne = tvOne;
    this.tvTwo = tvTwo;
    this.tvThree = tvThree;
    this.tvFour = tvFour;
  }
}
