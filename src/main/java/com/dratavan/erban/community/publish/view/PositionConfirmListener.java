/*
 * Dialog callback tied to one image index: OK asks the publish activity to remove the image at
 * that position, and cancel passes this listener to DialogActionG.apply.
 */
package com.dratavan.erban.community.publish.view;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;

public final class PositionConfirmListener implements DialogManager.ConfirmListener {
  private final PublishActivity publishActivity;

  /**
   * Index captured when the dialog is built and not checked again on OK.
   */
  private final int position;

  public PositionConfirmListener(PublishActivity publishActivity, int position) {
    this.publishActivity = publishActivity;
    this.position = position;
  }

  @Override
  public void onCancel() {
    DialogActionG.apply(this);
  }

  @Override
  public final void onOk() {
    publishActivity.removeImage(position);
  }
}
