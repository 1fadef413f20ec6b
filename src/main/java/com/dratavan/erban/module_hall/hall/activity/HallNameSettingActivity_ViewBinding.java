/*
 * Connects HallNameSettingActivity's name field by id and routes clicks on the clear icon to
 * onViewClicked. It keeps that icon so unbind can detach the listener and drop both references.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.LimitEditText;

public class HallNameSettingActivity_ViewBinding implements Unbinder {
  private HallNameSettingActivity target;

  private View editClearView;

  public HallNameSettingActivity_ViewBinding(final HallNameSettingActivity target, View source) {
    this.target = target;

    View view;
    target.etHallName = Utils.findRequiredViewAsType(source, R.id.et_hall_name, "field 'etHallName'", LimitEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_clear, "method 'onViewClicked'");
    // The reference is kept only so unbind can remove the listener later.
    editClearView = view;
    // DebouncingOnClickListener lets a burst of rapid clicks through as one call to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HallNameSettingActivity target = this.target;
    // The target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etHallName = null;

    // Detaching the listener stops later clicks from reaching the activity after unbinding.
    editClearView.setOnClickListener(null);
    editClearView = null;
  }
}
