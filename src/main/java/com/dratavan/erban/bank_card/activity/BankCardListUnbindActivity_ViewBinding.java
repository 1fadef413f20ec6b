/*
 * Connects BankCardListUnbindActivity's annotated view fields to views found by id under a given
 * root view, and nulls them again on unbind. Each required lookup fails with the quoted field name
 * when its id is missing or the view has the wrong type. unbind may run only once, because a
 * second call finds target already null and throws IllegalStateException.
 */
package com.dratavan.erban.bank_card.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class BankCardListUnbindActivity_ViewBinding implements Unbinder {
  private BankCardListUnbindActivity target;

  public BankCardListUnbindActivity_ViewBinding(BankCardListUnbindActivity target, View source) {
    this.target = target;

    target.addBankCardIcon = Utils.findRequiredViewAsType(source, R.id.iv_add_bank_card, "field 'addBankCardIcon'", ImageView.class);
    target.addBankCardBackground = Utils.findRequiredView(source, R.id.view_add_bank_card, "field 'addBankCardBackground'");
    target.addBankCardTextView = Utils.findRequiredViewAsType(source, R.id.tv_add_bank_card, "field 'addBankCardTextView'", TextView.class);
    target.addBankCardArrow = Utils.findRequiredViewAsType(source, R.id.iv_add_bank_card_arrow, "field 'addBankCardArrow'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_bank_card_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BankCardListUnbindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before the fields are cleared is what lets the check above catch a
    // repeated unbind.
    this.target = null;

    target.addBankCardIcon = null;
    target.addBankCardBackground = null;
    target.addBankCardTextView = null;
    target.addBankCardArrow = null;
    target.recyclerView = null;
  }
}
