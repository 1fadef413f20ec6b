/*
 * Dialog callback: OK opens the phone-binding screen from the stored context, and cancel passes
 * this listener to DialogActionG.apply.
 */
package com.dratavan.erban.community.publish.view;

import android.content.Context;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;

public final class ContextConfirmListener implements DialogManager.ConfirmListener {
  private final Context context;

  public ContextConfirmListener(Context context) {
    this.context = context;
  }

  @Override
  public void onCancel() {
    DialogActionG.apply(this);
  }

  @Override
  public final void onOk() {
    com.dratavan.erban.ui.login.BinderPhoneActivity.start(context);
  }
}
