/*
 * Connects BankCardListActivity's annotated view fields to views found by id under a given root
 * view, and clears them again later. The constructor fills all five fields through
 * Utils.findRequiredView lookups, and each lookup fails with the quoted field name in its message
 * when an id is missing or has the wrong type. unbind nulls the same five fields and may run only
 * once.
 */
package com.dratavan.erban.bank_card.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class BankCardListActivity_ViewBinding implements Unbinder {
  private BankCardListActivity target;

  public BankCardListActivity_ViewBinding(BankCardListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_bank_card_list, "field 'recyclerView'", RecyclerView.class);
    target.addBankCardBackground = Utils.findRequiredView(source, R.id.view_add_bank_card, "field 'addBankCardBackground'");
    target.addBankCardIcon = Utils.findRequiredViewAsType(source, R.id.iv_add_bank_card, "field 'addBankCardIcon'", ImageView.class);
    target.addBankCardArrow = Utils.findRequiredViewAsType(source, R.id.iv_add_bank_card_arrow, "field 'addBankCardArrow'", ImageView.class);
    target.addBankCardTextView = Utils.findRequiredViewAsType(source, R.id.tv_add_bank_card, "field 'addBankCardTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BankCardListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used, so a second call to unbind hits the check
    // above and throws.
    this.target = null;

    target.recyclerView = null;
    target.addBankCardBackground = null;
    target.addBankCardIcon = null;
    target.addBankCardArrow = null;
    target.addBankCardTextView = null;
  }
}
