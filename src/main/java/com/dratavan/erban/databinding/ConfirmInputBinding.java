/*
 * Holds the views of a confirmation screen with a description field, namely two buttons, an
 * EditText, a TitleBar and a counter TextView, plus an abstract setter through which a subclass
 * receives a click listener.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.base.TitleBar;

public abstract class ConfirmInputBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConfirmNo;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText etDesc;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvDescCount;

  /**
   * Each reference is final and assigned once here; a subclass passes the views in after locating
   * them in the inflated layout.
   */
  protected ConfirmInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull Button btnConfirmNo, @NonNull Button btnConfirm, @NonNull EditText etDesc,
      @NonNull TitleBar titleBar, @NonNull TextView tvDescCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirmNo = btnConfirmNo;
    this.btnConfirm = btnConfirm;
    this.etDesc = etDesc;
    this.titleBar = titleBar;
    this.tvDescCount = tvDescCount;
  }

  /**
   * ConfirmInputDescBinding implements this and routes variable id 5 to it from setVariable.
   */
  public abstract void setListener(@Nullable View.OnClickListener listener);
}
