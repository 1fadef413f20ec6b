/*
 * Abstract base binding for two TextViews and a shared click-listener slot. PairTextClickBinding
 * fills the views from its mapped array and attaches mClickListener to both texts.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PairTextBinding extends ViewDataBinding {
  protected View.OnClickListener mClickListener;
  public final TextView firstText;

  public final TextView secondText;

  protected PairTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstText, TextView secondText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
  }

  public abstract void setClickListener(android.view.View.OnClickListener clickListener);
}
