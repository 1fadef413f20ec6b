package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PayPasswordBaseBinding extends ViewDataBinding {
  public final Button submitButton;

  public final EditText passwordEdit;

  public final EditText confirmEdit;

  public final TextView tipText;

  public final TextView hintText;

  /**
   * Stays null until a subclass's setClickListener assigns it.
   */
  protected View.OnClickListener clickListener;

  protected PayPasswordBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button submitButton, EditText passwordEdit, EditText confirmEdit, TextView tipText,
      TextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.passwordEdit = passwordEdit;
    this.confirmEdit = confirmEdit;
    this.tipText = tipText;
    this.hintText = hintText;
  }

  /**
   * Abstract so each layout chooses which of its views receive the listener and when it is
   * applied.
   */
  public abstract void setClickListener(View.OnClickListener clickListener);
}
