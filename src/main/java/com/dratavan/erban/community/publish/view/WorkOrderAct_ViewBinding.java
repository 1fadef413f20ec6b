/*
 * Binds WorkOrderAct's five views from source by id. The price and duration inputs become plain
 * fields. The type label, valid-time label and confirm button become fields that also get
 * debounced listeners calling onClick. unbind may run once; it nulls the fields and removes those
 * three listeners.
 */
package com.dratavan.erban.community.publish.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class WorkOrderAct_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private WorkOrderAct target;

  /**
   * Kept only so unbind can detach the click listener from each of these three views.
   */
  private View tvTypeView;

  private View tvOrderDurationView;

  private View btnConfirmView;

  public WorkOrderAct_ViewBinding(final WorkOrderAct target, View source) {
    this.target = target;

    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.etDuration = Utils.findRequiredViewAsType(source, R.id.et_duration, "field 'etDuration'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onClick'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    tvTypeView = view;
    // Every listener forwards the clicked view to the same onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view0;
    view0 = Utils.findRequiredView(source, R.id.tv_order_duration, "field 'tvOrderDuration' and method 'onClick'");
    target.tvOrderDuration = Utils.castView(view0, R.id.tv_order_duration, "field 'tvOrderDuration'", TextView.class);
    tvOrderDurationView = view0;
    view0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view1;
    view1 = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view1, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    }

  @Override
  public void unbind() {
    WorkOrderAct target = this.target;
    // A second unbind throws rather than running the teardown again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPrice = null;
    target.etDuration = null;
    target.tvType = null;
    target.tvOrderDuration = null;
    target.btnConfirm = null;

    // Detaching the listeners releases the anonymous objects that hold target.
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
    tvOrderDurationView.setOnClickListener(null);
    tvOrderDurationView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
