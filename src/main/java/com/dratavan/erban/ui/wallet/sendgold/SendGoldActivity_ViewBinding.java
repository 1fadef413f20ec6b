/*
 * Connects SendGoldActivity to its layout. The constructor looks up each annotated view by id,
 * casts it to the field's type and stores it on the target. It also routes clicks on the give
 * button and on the record link to onViewClicked through debouncing listeners. unbind reverses
 * this by nulling every view field and both listeners, and it may run only once.
 */
package com.dratavan.erban.ui.wallet.sendgold;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class SendGoldActivity_ViewBinding implements Unbinder {
  private SendGoldActivity target;

  private View viewBtnGive;

  private View viewTvMyGiveRecord;

  public SendGoldActivity_ViewBinding(final SendGoldActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout and names the field in
    // the message, so the layout ids and the fields must stay in step.
    target.tvWallGoldRemain = Utils.findRequiredViewAsType(source, R.id.tv_wall_gold_remain, "field 'tvWallGoldRemain'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.tvGiveValue = Utils.findRequiredViewAsType(source, R.id.tv_give_value, "field 'tvGiveValue'", TextView.class);
    target.rvGold = Utils.findRequiredViewAsType(source, R.id.rv_gold, "field 'rvGold'", RecyclerView.class);
    target.etCustomInput = Utils.findRequiredViewAsType(source, R.id.et_custom_input, "field 'etCustomInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_give, "field 'btnGive' and method 'onViewClicked'");
    target.btnGive = Utils.castView(view, R.id.btn_give, "field 'btnGive'", Button.class);
    viewBtnGive = view;
    // ButterKnife's debouncing listener ignores further clicks until the first one is handled,
    // which keeps a double tap from starting two user lookups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_give_record, "field 'tvMyGiveRecord' and method 'onViewClicked'");
    target.tvMyGiveRecord = Utils.castView(view, R.id.tv_my_give_record, "field 'tvMyGiveRecord'", TextView.class);
    viewTvMyGiveRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.svContainer = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'svContainer'", ScrollView.class);
  }

  @Override
  public void unbind() {
    SendGoldActivity target = this.target;
    // A second call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWallGoldRemain = null;
    target.etAccount = null;
    target.tvGiveValue = null;
    target.rvGold = null;
    target.etCustomInput = null;
    target.btnGive = null;
    target.tvMyGiveRecord = null;
    target.svContainer = null;

    // The clickable views are kept in their own fields so that their listeners, which hold the
    // target, can still be removed after the target's fields are nulled.
    viewBtnGive.setOnClickListener(null);
    viewBtnGive = null;
    viewTvMyGiveRecord.setOnClickListener(null);
    viewTvMyGiveRecord = null;
  }
}
