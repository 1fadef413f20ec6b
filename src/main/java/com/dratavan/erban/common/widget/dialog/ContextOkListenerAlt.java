package com.dratavan.erban.common.widget.dialog;

import android.content.Context;

/**
 * onCancel uses ConfirmListenerDefaults.apply. onOk passes the stored context to
 * RechargeDialogHelper.access$4000.
 */
public final class ContextOkListenerAlt implements ConfirmDialog2.ConfirmListener {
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
    RechargeDialogHelper.access$4000(context);
  }
}
