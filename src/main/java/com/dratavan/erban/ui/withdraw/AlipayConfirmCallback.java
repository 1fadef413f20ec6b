/*
 * Adapts an item handler to a dialog's confirm listener. When OK is pressed, onOk passes the
 * AlipayInfo captured at construction to the ConfirmHandler's onConfirm, so each instance serves
 * exactly one item.
 */
package com.dratavan.erban.ui.withdraw;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.withdraw.bean.AlipayInfo;

public final class AlipayConfirmCallback implements DialogManager.ConfirmListener {
  private final AlipayInfoListActivity.ItemCallback.ConfirmHandler arg$1;
  private final AlipayInfo arg$2;

  public AlipayConfirmCallback(AlipayInfoListActivity.ItemCallback.ConfirmHandler arg$1,
      AlipayInfo arg$2) {
    this.arg$1 = arg$1;
    this.arg$2 = arg$2;
  }

  @Override
  public final void onOk() {
    arg$1.onConfirm(arg$2);
  }
}
