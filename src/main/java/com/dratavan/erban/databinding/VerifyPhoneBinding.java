/*
 * Holds the views of a form screen as public final fields: a label and a hint text, two edit
 * fields, an image, a submit button, the form's RelativeLayout and a title bar. There are no
 * bindable variables.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.base.TitleBar;

public abstract class VerifyPhoneBinding extends ViewDataBinding {

  @NonNull
  public final TextView labelText;
  @NonNull
  public final Button submitButton;
  @NonNull
  public final EditText inputEdit;
  @NonNull
  public final EditText inputEdit2;
  @NonNull
  public final ImageView picIcon;
  @NonNull
  public final RelativeLayout formLayout;
  @NonNull
  public final TitleBar titleBar;
  @NonNull
  public final TextView hintText;

  /**
   * Views are assigned by position. inputEdit and inputEdit2 share a type, so a subclass that
   * passes them in swapped order still compiles.
   */
  protected VerifyPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount
      , TextView labelText
      , Button submitButton
      , EditText inputEdit
      , EditText inputEdit2
      , ImageView picIcon
      , RelativeLayout formLayout
      , TitleBar titleBar
      , TextView hintText
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelText = labelText;
    this.submitButton = submitButton;
    this.inputEdit = inputEdit;
    this.inputEdit2 = inputEdit2;
    this.picIcon = picIcon;
    this.formLayout = formLayout;
    this.titleBar = titleBar;
    this.hintText = hintText;
  }

}
