/*
 * Connects BindWithdrawBankCardActivity's annotated fields and its click handler to views found
 * under a given root view. The constructor looks up each id with Utils and fails with the quoted
 * field description if a view is missing or has the wrong type. It also hooks btn_get_code and
 * tv_bind_bank_card to onViewClicked through DebouncingOnClickListener. unbind reverses all of
 * this by clearing the target's fields and both click listeners, and it may run only once.
 */
package com.dratavan.erban.ui.withdraw.bankcard;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;

public class BindWithdrawBankCardActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private BindWithdrawBankCardActivity target;

  /**
   * Kept so unbind can remove the click listener without going through the target's field.
   */
  private View btnGetCodeView;

  private View tvBindBankCardView;

  public BindWithdrawBankCardActivity_ViewBinding(final BindWithdrawBankCardActivity target,
      View source) {
    this.target = target;

    View view;
    target.etBankCardNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_card_number, "field 'etBankCardNumber'", TextInputEditText.class);
    target.etIdCardNo = Utils.findRequiredViewAsType(source, R.id.idCardNo, "field 'etIdCardNo'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etBankCardBindSmsCode = Utils.findRequiredViewAsType(source, R.id.et_bank_card_bind_sms_code, "field 'etBankCardBindSmsCode'", TextInputEditText.class);
    // A single lookup feeds both the field and the click hook, which is why the error description
    // names both the field and the method.
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onViewClicked'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    btnGetCodeView = view;
    // Debouncing collapses rapid repeat taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_bank_card, "field 'tvBindBankCard' and method 'onViewClicked'");
    target.tvBindBankCard = Utils.castView(view, R.id.tv_bind_bank_card, "field 'tvBindBankCard'", TextView.class);
    tvBindBankCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTipsWithdrawBankCard = Utils.findRequiredViewAsType(source, R.id.tv_tips_withdraw_bank_card, "field 'tvTipsWithdrawBankCard'", TextView.class);
    target.etBankCardName = Utils.findRequiredViewAsType(source, R.id.et_bank_card_name, "field 'etBankCardName'", TextInputEditText.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvCodeTips = Utils.findRequiredViewAsType(source, R.id.tv_code_tips, "field 'tvCodeTips'", TextView.class);
  }

  @Override
  public void unbind() {
    BindWithdrawBankCardActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBankCardNumber = null;
    target.etIdCardNo = null;
    target.etPhone = null;
    target.etBankCardBindSmsCode = null;
    target.btnGetCode = null;
    target.tvBindBankCard = null;
    target.tvTipsWithdrawBankCard = null;
    target.etBankCardName = null;
    target.titleBar = null;
    target.tvCodeTips = null;

    // Listeners are removed through the saved views because the target's fields were nulled above.
    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    tvBindBankCardView.setOnClickListener(null);
    tvBindBankCardView = null;
  }
}
