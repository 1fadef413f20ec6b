package com.dratavan.erban.ui.withdraw;

import com.dratavan.erban.common.widget.dialog.ConfirmDialog2;

public final class BindBankCardCallback implements ConfirmDialog2.ConfirmListener {
  private final WithdrawActivity arg$1;

  public BindBankCardCallback(WithdrawActivity arg$1) {
    this.arg$1 = arg$1;
  }

  @Override
  public final void onOk() {
    arg$1.openBindBankCard();
  }
}
