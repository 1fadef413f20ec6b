package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.base.TitleBar;

/**
 * Views of a title-bar layout with no bindable variables. Subclasses pass the views by position,
 * so swapping the three TextViews compiles but wires the wrong view.
 */
public abstract class TitleBarBinding2 extends ViewDataBinding {

  @NonNull
  public final ImageView iconView;
  @NonNull
  public final TitleBar titleBar;
  @NonNull
  public final TextView leftText;
  @NonNull
  public final TextView centerText;
  @NonNull
  public final TextView rightText;

  protected TitleBarBinding2(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView iconView
      , TitleBar titleBar
      , TextView leftText
      , TextView centerText
      , TextView rightText
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.titleBar = titleBar;
    this.leftText = leftText;
    this.centerText = centerText;
    this.rightText = rightText;
  }

}
