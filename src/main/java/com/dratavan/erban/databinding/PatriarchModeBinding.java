/*
 * Holds the views of a mode screen as public final fields: an icon, a title bar, a switch text, a
 * protocol text and a status text. It declares no bindable variables, so a concrete subclass only
 * has to pass these five views to the constructor.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.base.TitleBar;

public abstract class PatriarchModeBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivModeIcon;
  @NonNull
  public final TitleBar titleBar;
  @NonNull
  public final TextView tvSwitch;
  @NonNull
  public final TextView tvProtocol;
  @NonNull
  public final TextView tvModeStatus;

  protected PatriarchModeBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView ivModeIcon
      , TitleBar titleBar
      , TextView tvSwitch
      , TextView tvProtocol
      , TextView tvModeStatus
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivModeIcon = ivModeIcon;
    this.titleBar = titleBar;
    this.tvSwitch = tvSwitch;
    this.tvProtocol = tvProtocol;
    this.tvModeStatus = tvModeStatus;
  }

}
