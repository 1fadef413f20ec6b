/*
 * Adapts an item handler to a dialog's confirm listener. When OK is pressed, onOk hands the
 * BankCardInfo captured at construction to the ConfirmHandler's onConfirm, so each instance is
 * tied to one card.
 */
package com.dratavan.erban.ui.withdraw;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.withdraw.bean.BankCardInfo;

public final class BankCardConfirmCallback implements DialogManager.ConfirmListener {
  private final BankCardListActivity.ItemCallback.ConfirmHandler arg$1;
  private final BankCardInfo arg$2;

  public BankCardConfirmCallback(BankCardListActivity.ItemCallback.ConfirmHandler arg$1,
      BankCardInfo arg$2) {
    this.arg$1 = arg$1;
    this.arg$2 = arg$2;
  }

  @Override
  public final void onOk() {
    arg$1.onConfirm(arg$2);
  }
}
