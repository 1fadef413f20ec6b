/*
 * Connects SecretCodeDialog's annotated fields and its onViewClicked handler to views found under
 * the dialog's root. The constructor fills the fields and attaches debouncing listeners that
 * forward clicks to the dialog. unbind undoes this and can succeed only once.
 */
package com.dratavan.erban.module_hall.secretcode;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;

public class SecretCodeDialog_ViewBinding implements Unbinder {
  private SecretCodeDialog target;

  /**
   * Kept separately so unbind can remove the listener after the dialog's own field has been
   * nulled.
   */
  private View vClickToShareView;

  private View tvCancelView;

  public SecretCodeDialog_ViewBinding(final SecretCodeDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain every bound id.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvEmoji = Utils.findRequiredViewAsType(source, R.id.tv_emoji, "field 'tvEmoji'", TextView.class);
    target.tvValidTime = Utils.findRequiredViewAsType(source, R.id.tv_valid_time, "field 'tvValidTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v_click_to_share, "field 'vClickToShare' and method 'onViewClicked'");
    target.vClickToShare = view;
    vClickToShareView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // double tap runs the copy-and-open sequence once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvShareIconText = Utils.findRequiredViewAsType(source, R.id.tv_share_icon_text, "field 'tvShareIconText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    // Cancel is cast to SuperTextView; a different view type throws here.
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
    SecretCodeDialog target = this.target;
    // A second call throws. Clearing target first marks the bindings as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvEmoji = null;
    target.tvValidTime = null;
    target.vClickToShare = null;
    target.tvShareIconText = null;
    target.tvCancel = null;

    // Removing the listeners stops the views from keeping the dialog reachable through the
    // anonymous listeners that reference target.
    vClickToShareView.setOnClickListener(null);
    vClickToShareView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
