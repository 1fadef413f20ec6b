/*
 * Connects the dialog's annotated view fields to views in an inflated layout and later releases
 * them. The constructor looks up each of the seven views by id and casts it to the field's type,
 * failing if a view is missing; unbind nulls the same fields once.
 */
package com.dratavan.erban.ui.pay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class ConfirmPaymentDialog_ViewBinding implements Unbinder {
  private ConfirmPaymentDialog target;

  public ConfirmPaymentDialog_ViewBinding(ConfirmPaymentDialog target, View source) {
    this.target = target;

    // Each lookup names its field in the error message, so a layout missing an id reports which
    // field could not be bound.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.ivSelectedBankImg = Utils.findRequiredViewAsType(source, R.id.iv_selected_bank_img, "field 'ivSelectedBankImg'", ImageView.class);
    target.tvSelectedBankName = Utils.findRequiredViewAsType(source, R.id.tv_selected_bank_name, "field 'tvSelectedBankName'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.layoutSelectWay = Utils.findRequiredViewAsType(source, R.id.layout_select_way, "field 'layoutSelectWay'", LinearLayout.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
  }

  @Override
  public void unbind() {
    ConfirmPaymentDialog target = this.target;
    // A second unbind throws, because the first call drops the target reference; the dialog calls
    // unbind in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvAmount = null;
    target.ivSelectedBankImg = null;
    target.tvSelectedBankName = null;
    target.ivSelect = null;
    target.layoutSelectWay = null;
    target.btnPay = null;
  }
}
