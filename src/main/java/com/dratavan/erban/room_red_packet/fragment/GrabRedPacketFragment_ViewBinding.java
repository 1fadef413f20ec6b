/*
 * Wires a GrabRedPacketFragment to its inflated layout. The constructor looks up each required
 * view under source by id, stores it in the matching fragment field, and sends clicks on four of
 * those views to the fragment's onViewClick. unbind undoes all of this. The binding keeps its own
 * references to the four clickable views, so unbind can still detach their listeners after the
 * fragment's fields are cleared. The constructor needs the layout to be inflated already, and
 * unbind may run once per binding: a second call throws.
 */
package com.dratavan.erban.room_red_packet.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.yy.mobile.rollingtextview.RollingTextView;

public class GrabRedPacketFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which treats a null value here as a sign it was already called.
   */
  private GrabRedPacketFragment target;

  /**
   * Kept apart from the fragment field so unbind can still reach this view to remove its click
   * listener; the three fields below serve the same purpose.
   */
  private View ivSendARedPacketView;

  private View tvRequirementOptionView;

  private View containerSendView;

  private View tvRecordRoomRedPacketView;

  public GrabRedPacketFragment_ViewBinding(final GrabRedPacketFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found as a plain View, cast into the typed
    // field, remembered in the binding and given a listener.
    View view;
    // Each required lookup throws, with the quoted description in its message, when the id is
    // absent or the view has the wrong type, so a layout mismatch fails at bind time rather than
    // as a later null.
    target.mContainerAfterGrab = Utils.findRequiredViewAsType(source, R.id.container_after_grab, "field 'mContainerAfterGrab'", ConstraintLayout.class);
    target.ivBgAfterGrab = Utils.findRequiredViewAsType(source, R.id.iv_bg_after_grab, "field 'ivBgAfterGrab'", ImageView.class);
    target.tvGrabState = Utils.findRequiredViewAsType(source, R.id.tv_grab_state, "field 'tvGrabState'", TextView.class);
    // Bound without a cast, so any View type in the layout is accepted for this field.
    target.mContainerGrabValue = Utils.findRequiredView(source, R.id.container_grab_value, "field 'mContainerGrabValue'");
    target.tvGrabValue = Utils.findRequiredViewAsType(source, R.id.tv_grab_value, "field 'tvGrabValue'", RollingTextView.class);
    target.tvTipsGrabState = Utils.findRequiredViewAsType(source, R.id.tv_tips_grab_state, "field 'tvTipsGrabState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_send_a_red_packet, "field 'ivSendARedPacket' and method 'onViewClick'");
    target.ivSendARedPacket = Utils.castView(view, R.id.iv_send_a_red_packet, "field 'ivSendARedPacket'", ImageView.class);
    ivSendARedPacketView = view;
    // The debounced listener drops a tap that arrives while an earlier one is still being handled.
    // Because all four views share onViewClick, that method has to tell them apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mContainerGrab = Utils.findRequiredViewAsType(source, R.id.container_grab, "field 'mContainerGrab'", ConstraintLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvNotify = Utils.findRequiredViewAsType(source, R.id.tv_notify, "field 'tvNotify'", TextView.class);
    target.containerRequirement = Utils.findRequiredView(source, R.id.container_requirement, "field 'containerRequirement'");
    target.tvRequirementRedPacket = Utils.findRequiredViewAsType(source, R.id.tv_requirement_red_packet, "field 'tvRequirementRedPacket'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_requirement_option, "field 'tvRequirementOption' and method 'onViewClick'");
    target.tvRequirementOption = Utils.castView(view, R.id.tv_requirement_option, "field 'tvRequirementOption'", TextView.class);
    tvRequirementOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.container_send, "field 'mContainerSend' and method 'onViewClick'");
    // No cast here, since the fragment field takes a plain View.
    target.mContainerSend = view;
    containerSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTimeUnit = Utils.findRequiredView(source, R.id.tv_time_unit, "field 'tvTimeUnit'");
    view = Utils.findRequiredView(source, R.id.tv_record_room_red_packet, "field 'tvRecordRoomRedPacket' and method 'onViewClick'");
    target.tvRecordRoomRedPacket = Utils.castView(view, R.id.tv_record_room_red_packet, "field 'tvRecordRoomRedPacket'", TextView.class);
    tvRecordRoomRedPacketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GrabRedPacketFragment target = this.target;
    // this.target is cleared right after the check, so any later call hits this guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old view tree be released while the fragment instance
    // itself lives on.
    target.mContainerAfterGrab = null;
    target.ivBgAfterGrab = null;
    target.tvGrabState = null;
    target.mContainerGrabValue = null;
    target.tvGrabValue = null;
    target.tvTipsGrabState = null;
    target.ivSendARedPacket = null;
    target.mContainerGrab = null;
    target.ivHead = null;
    target.tvNick = null;
    target.tvNotify = null;
    target.containerRequirement = null;
    target.tvRequirementRedPacket = null;
    target.tvRequirementOption = null;
    target.mContainerSend = null;
    target.tvTime = null;
    target.tvTimeUnit = null;
    target.tvRecordRoomRedPacket = null;

    // Each listener captures the target, so it is removed from its view to drop that link before
    // the binding's own reference is cleared.
    ivSendARedPacketView.setOnClickListener(null);
    ivSendARedPacketView = null;
    tvRequirementOptionView.setOnClickListener(null);
    tvRequirementOptionView = null;
    containerSendView.setOnClickListener(null);
    containerSendView = null;
    tvRecordRoomRedPacketView.setOnClickListener(null);
    tvRecordRoomRedPacketView = null;
  }
}
