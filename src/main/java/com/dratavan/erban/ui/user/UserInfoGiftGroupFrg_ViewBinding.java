/*
 * ButterKnife binding for UserInfoGiftGroupFrg: it assigns the label image, the toggle text and
 * the gift container, and routes toggle clicks to the fragment's onClick through a
 * DebouncingOnClickListener. unbind clears the fields and the listener, and can run only once.
 */
package com.dratavan.erban.ui.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class UserInfoGiftGroupFrg_ViewBinding implements Unbinder {
  private UserInfoGiftGroupFrg target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View viewLabelChange;

  public UserInfoGiftGroupFrg_ViewBinding(final UserInfoGiftGroupFrg target, View source) {
    this.target = target;

    View view;
    target.ivLabel = Utils.findRequiredViewAsType(source, R.id.iv_label, "field 'ivLabel'", ImageView.class);
    // The toggle view is found once, then cast, stored and given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_label_change, "field 'tvLabelChange' and method 'onClick'");
    target.tvLabelChange = Utils.castView(view, R.id.tv_label_change, "field 'tvLabelChange'", TextView.class);
    viewLabelChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.flGiftContainer = Utils.findRequiredViewAsType(source, R.id.fl_gift_container, "field 'flGiftContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UserInfoGiftGroupFrg target = this.target;
    if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
    this.target = null;

    target.ivLabel = null;
    target.tvLabelChange = null;
    target.flGiftContainer = null;

    // Removing the listener means the view no longer holds the fragment through it.
    viewLabelChange.setOnClickListener(null);
    viewLabelChange = null;
  }
}
