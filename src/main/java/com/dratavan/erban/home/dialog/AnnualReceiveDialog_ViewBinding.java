/*
 * Binds AnnualReceiveDialog's views from a source view. It fills the image and text fields and
 * hooks the OK and close views to onViewClicked through debouncing listeners. unbind reverses this
 * by clearing the fields and detaching the listeners, and it can succeed only once per binding.
 */
package com.dratavan.erban.home.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.RectRoundImageView;

public class AnnualReceiveDialog_ViewBinding implements Unbinder {
  private AnnualReceiveDialog target;

  /**
   * Kept so that unbind can detach the listener set on it.
   */
  private View okButton;

  private View closeButton;

  public AnnualReceiveDialog_ViewBinding(final AnnualReceiveDialog target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_popularity, "field 'imageView'", RectRoundImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_tips_popularity, "field 'tvContent'", TextView.class);
    (okButton = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onViewClicked(v);
      }
    });
    (closeButton = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AnnualReceiveDialog target = this.target;
    // A second unbind finds target already null and throws, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvContent = null;

    okButton.setOnClickListener(null);
    okButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
