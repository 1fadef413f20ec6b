/*
 * Confirm listener variant that holds a Context from construction for its OK action; cancel shares
 * the default handling with the other listener.
 */
package com.dratavan.erban.common.widget.dialog;

import android.content.Context;

/**
 * onCancel uses ConfirmListenerDefaults.apply. onOk passes the stored context to
 * RechargeDialogHelper.goToTaskCenter.
 */
public final class ContextOkListenerAlt implements DialogManager.ConfirmListener {
  /**
   * Held strongly, so anything that keeps this listener also keeps the context reachable.
   */
  private final Context context;

  public ContextOkListenerAlt(Context context) {
    this.context = context;
  }

  @Override
  public void onCancel() {
    ConfirmListenerDefaults.apply(ContextOkListenerAlt.this);
  }

  @Override
  public final void onOk() {
    RechargeDialogHelper.goToTaskCenter(context);
  }
}
