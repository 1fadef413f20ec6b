/*
 * Connects ShareSecretCodeDialog's annotated fields and its onViewClicked handler to views found
 * under the dialog's root. The title is only looked up. The four option views each get a
 * debouncing listener that forwards to onViewClicked, and unbind clears all of this once.
 */
package com.dratavan.erban.module_hall.secretcode;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;

public class ShareSecretCodeDialog_ViewBinding implements Unbinder {
  private ShareSecretCodeDialog target;

  /**
   * Each clickable view is held here so unbind can detach its listener after the dialog's fields
   * are nulled.
   */
  private View tvErbanView;

  private View tvWeixinView;

  private View tvQqView;

  private View tvCancelView;

  public ShareSecretCodeDialog_ViewBinding(final ShareSecretCodeDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The view is found, then cast to the field's type; a missing id or wrong type throws with the
    // quoted description.
    view = Utils.findRequiredView(source, R.id.tv_erban, "field 'tvErban' and method 'onViewClicked'");
    target.tvErban = Utils.castView(view, R.id.tv_erban, "field 'tvErban'", TextView.class);
    tvErbanView = view;
    // The debouncing listener drops repeat taps until the main thread re-enables it, so one tap
    // calls the ShareListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixin, "field 'tvWeixin' and method 'onViewClicked'");
    target.tvWeixin = Utils.castView(view, R.id.tv_weixin, "field 'tvWeixin'", TextView.class);
    tvWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This listener is attached even though init hides the view; a GONE view receives no taps.
    view = Utils.findRequiredView(source, R.id.tv_qq, "field 'tvQq' and method 'onViewClicked'");
    target.tvQq = Utils.castView(view, R.id.tv_qq, "field 'tvQq'", TextView.class);
    tvQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", SuperTextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShareSecretCodeDialog target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvErban = null;
    target.tvWeixin = null;
    target.tvQq = null;
    target.tvCancel = null;

    // Listeners are removed so these views stop referencing the dialog through target.
    tvErbanView.setOnClickListener(null);
    tvErbanView = null;
    tvWeixinView.setOnClickListener(null);
    tvWeixinView = null;
    tvQqView.setOnClickListener(null);
    tvQqView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
