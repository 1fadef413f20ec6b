/*
 * Binds SendRedPacketFragment's fields to the views of its layout. Clicks on the two amount
 * fields, the condition row and the send button go to onViewClick. The constructor does every
 * lookup at once and fails if a view is missing or of another type. unbind undoes it, clearing the
 * fragment's fields and the four click listeners.
 */
package com.dratavan.erban.room_red_packet.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

/**
 * Connects SendRedPacketFragment fields to views in its layout and sends four clicks to
 * onViewClick.
 */
public class SendRedPacketFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as spent.
   */
  private SendRedPacketFragment target;

  /**
   * The four clickable views are kept only so unbind can take their listeners off.
   */
  private View etRedPacketCountView;

  private View etTotalGoldCountView;

  private View llConditionView;

  private View ivSendPacketView;

  public SendRedPacketFragment_ViewBinding(final SendRedPacketFragment target, View source) {
    this.target = target;

    View view;
    // One debouncing listener is shared by all four views. A tap that comes before the main thread
    // has re-enabled clicks after an earlier one is ignored.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    };
    // findRequiredView throws with the quoted text if the id is absent, and castView throws if the
    // view is not an EditText.
    view = Utils.findRequiredView(source, R.id.et_red_packet_count, "field 'etRedPacketCount' and method 'onViewClick'");
    target.etRedPacketCount = Utils.castView(view, R.id.et_red_packet_count, "field 'etRedPacketCount'", EditText.class);
    etRedPacketCountView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.et_total_gold_count, "field 'etTotalGoldCount' and method 'onViewClick'");
    target.etTotalGoldCount = Utils.castView(view, R.id.et_total_gold_count, "field 'etTotalGoldCount'", EditText.class);
    etTotalGoldCountView = view;
    view.setOnClickListener(click);
    // These six views get fields but no click handling.
    target.tvFeeCount = Utils.findRequiredViewAsType(source, R.id.tv_fee_count, "field 'tvFeeCount'", TextView.class);
    target.tvPayCount = Utils.findRequiredViewAsType(source, R.id.tv_pay_count, "field 'tvPayCount'", TextView.class);
    target.etDec = Utils.findRequiredViewAsType(source, R.id.et_dec, "field 'etDec'", EditText.class);
    target.tvDecTip = Utils.findRequiredViewAsType(source, R.id.tv_dec_tip, "field 'tvDecTip'", TextView.class);
    target.tvRedPacketCondition = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_condition, "field 'tvRedPacketCondition'", TextView.class);
    target.ivRedPacketConditionTip = Utils.findRequiredViewAsType(source, R.id.iv_red_packet_condition_tip, "field 'ivRedPacketConditionTip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_condition, "field 'llCondition' and method 'onViewClick'");
    target.llCondition = Utils.castView(view, R.id.ll_condition, "field 'llCondition'", LinearLayout.class);
    llConditionView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.iv_send_packet, "field 'ivSendPacket' and method 'onViewClick'");
    target.ivSendPacket = Utils.castView(view, R.id.iv_send_packet, "field 'ivSendPacket'", ImageView.class);
    ivSendPacketView = view;
    view.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    SendRedPacketFragment target = this.target;
    // A second unbind fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so the binding no longer holds the fragment.
    this.target = null;

    // Nulling the fields means the fragment keeps no references to the old layout's views.
    target.etRedPacketCount = null;
    target.etTotalGoldCount = null;
    target.tvFeeCount = null;
    target.tvPayCount = null;
    target.etDec = null;
    target.tvDecTip = null;
    target.tvRedPacketCondition = null;
    target.ivRedPacketConditionTip = null;
    target.llCondition = null;
    target.ivSendPacket = null;

    // Removing the listeners also drops the fragment captured by the shared click listener.
    etRedPacketCountView.setOnClickListener(null);
    etRedPacketCountView = null;
    etTotalGoldCountView.setOnClickListener(null);
    etTotalGoldCountView = null;
    llConditionView.setOnClickListener(null);
    llConditionView = null;
    ivSendPacketView.setOnClickListener(null);
    ivSendPacketView = null;
  }
}
