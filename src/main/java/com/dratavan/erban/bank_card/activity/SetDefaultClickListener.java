/*
 * Confirm callback for the set-default dialog. It keeps the list activity, the chosen card and
 * that card's adapter position, and on OK passes them to BankCardListActivity.setDefaultCard.
 */
package com.dratavan.erban.bank_card.activity;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;

public final class SetDefaultClickListener implements DialogManager.ConfirmListener {
  private final BankCardListActivity activity;

  private final BankCardBean card;

  private final int position;

  public SetDefaultClickListener(BankCardListActivity activity, BankCardBean card, int position) {
    this.activity = activity;
    this.card = card;
    this.position = position;
  }

  @Override
  public final void onOk() {
    this.activity.setDefaultCard(this.card, this.position);
  }
}
