/*
 * Exposes a form's views as public final fields, each assigned once in the constructor: a send
 * button, three EditTexts, a TitleBar and twelve TextView labels. A subclass maps its inflated
 * layout, passes each view in the fixed parameter order and implements setClickListener.
 * LuckyMoneySendBinding's setClickListener stores the listener in mClickListener and wires it up
 * during its rebind.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.base.TitleBar;

public abstract class LuckyMoneyBaseBinding extends ViewDataBinding {

  public final Button sendButton;
  public final EditText amountInput;
  public final EditText countInput;
  public final EditText greetingsInput;
  public final TitleBar titleBar;
  public final TextView coinNameLabel;
  public final TextView coinNameAmountLabel;
  public final TextView countLabel;
  public final TextView displayCoinNameLabel;
  public final TextView displayAmountLabel;
  public final TextView familyMemberCountLabel;
  public final TextView luckyMoneyCountLabel;
  public final TextView luckyMoneyRateLabel;
  public final TextView returnBackLabel;
  public final TextView serviceFeeLabel;
  public final TextView overMemberCountTipsLabel;
  public final TextView remainCoinLabel;
  /**
   * Null until a subclass's setClickListener writes it. LuckyMoneySendBinding reads it once per
   * rebind pass.
   */
  protected View.OnClickListener mClickListener;

  /**
   * Views must arrive in exactly this order. The twelve labels all share the TextView type, so
   * swapping two of them still compiles but binds the wrong view to each name.
   */
  protected LuckyMoneyBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button sendButton, EditText amountInput, EditText countInput, EditText greetingsInput,
      TitleBar titleBar, TextView coinNameLabel, TextView coinNameAmountLabel,
      TextView countLabel, TextView displayCoinNameLabel, TextView displayAmountLabel,
      TextView familyMemberCountLabel, TextView luckyMoneyCountLabel,
      TextView luckyMoneyRateLabel, TextView returnBackLabel, TextView serviceFeeLabel,
      TextView overMemberCountTipsLabel, TextView remainCoinLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sendButton = sendButton;
    this.amountInput = amountInput;
    this.countInput = countInput;
    this.greetingsInput = greetingsInput;
    this.titleBar = titleBar;
    this.coinNameLabel = coinNameLabel;
    this.coinNameAmountLabel = coinNameAmountLabel;
    this.countLabel = countLabel;
    this.displayCoinNameLabel = displayCoinNameLabel;
    this.displayAmountLabel = displayAmountLabel;
    this.familyMemberCountLabel = familyMemberCountLabel;
    this.luckyMoneyCountLabel = luckyMoneyCountLabel;
    this.luckyMoneyRateLabel = luckyMoneyRateLabel;
    this.returnBackLabel = returnBackLabel;
    this.serviceFeeLabel = serviceFeeLabel;
    this.overMemberCountTipsLabel = overMemberCountTipsLabel;
    this.remainCoinLabel = remainCoinLabel;
  }

  /**
   * In LuckyMoneySendBinding this stores the listener, marks a dirty bit and schedules a rebind
   * that puts the listener on sendButton.
   */
  public abstract void setClickListener(android.view.View.OnClickListener clickListener);
}
