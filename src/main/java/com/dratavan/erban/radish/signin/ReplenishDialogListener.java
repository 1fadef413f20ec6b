/*
 * Confirm handler for a replenish-sign dialog. It keeps the replenish info and day given at
 * construction and passes both to the activity's replenishSign when the user accepts.
 */
package com.dratavan.erban.radish.signin;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.radish.signin.bean.ReplenishSignInfo;

public final class ReplenishDialogListener implements DialogManager.ConfirmListener {
  private final SignInActivity activity;
  private final ReplenishSignInfo replenishInfo;
  private final int day;

  public ReplenishDialogListener(SignInActivity activity, ReplenishSignInfo replenishInfo, int day) {
    this.activity = activity;
    this.replenishInfo = replenishInfo;
    this.day = day;
  }

  @Override
  public void onOk() {
    activity.replenishSign(replenishInfo, day);
  }
}
