/*
 * Dialog OK listener that, when pressed, calls openBindBankCard on the WithdrawActivity it was
 * built with.
 */
package com.dratavan.erban.ui.withdraw;

import com.dratavan.erban.common.widget.dialog.DialogManager;

public final class BindBankCardCallback implements DialogManager.ConfirmListener {
  private final WithdrawActivity arg$1;

  public BindBankCardCallback(WithdrawActivity arg$1) {
    this.arg$1 = arg$1;
  }

  @Override
  public final void onOk() {
    arg$1.openBindBankCard();
  }
}
