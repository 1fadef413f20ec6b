/*
 * Binds RedPacketListFragment to its layout. The constructor looks up the required views by id
 * into the fragment's fields and attaches debounced listeners that send clicks on four views to
 * onClick. unbind clears those fields, detaches the listeners and throws if called a second time.
 */
package com.dratavan.erban.room_red_packet.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class RedPacketListFragment_ViewBinding implements Unbinder {
  private RedPacketListFragment target;

  /**
   * Three of the four clickable views have no field in the fragment, so these references are the
   * only way unbind can reach them to remove their listeners.
   */
  private View tvRequirementOptionView;

  private View tvRecordRoomRedPacketView;

  private View containerSendView;

  private View ivHelpRedPacketView;

  public RedPacketListFragment_ViewBinding(final RedPacketListFragment target, View source) {
    this.target = target;

    View view;
    target.mContainerEmpty = Utils.findRequiredViewAsType(source, R.id.container_empty, "field 'mContainerEmpty'", FrameLayout.class);
    target.mContainerList = Utils.findRequiredViewAsType(source, R.id.container_list, "field 'mContainerList'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name_red_packet, "field 'tvName'", TextView.class);
    target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_time_red_packet, "field 'tvOpenTime'", TextView.class);
    target.containerRequirement = Utils.findRequiredView(source, R.id.container_requirement, "field 'containerRequirement'");
    target.tvRequirementRedPacket = Utils.findRequiredViewAsType(source, R.id.tv_requirement_red_packet, "field 'tvRequirementRedPacket'", TextView.class);
    // The description names both the field and the handler, so a missing id reports both in the
    // bind-time error.
    view = Utils.findRequiredView(source, R.id.tv_requirement_option, "field 'tvRequirementOption' and method 'onClick'");
    target.tvRequirementOption = Utils.castView(view, R.id.tv_requirement_option, "field 'tvRequirementOption'", TextView.class);
    tvRequirementOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mContainerRedPacketList = Utils.findRequiredViewAsType(source, R.id.container_list_red_packet, "field 'mContainerRedPacketList'", LinearLayout.class);
    // Bound only for its click, with no fragment field; after this line the view is reachable only
    // through tvRecordRoomRedPacketView.
    view = Utils.findRequiredView(source, R.id.tv_record_room_red_packet, "method 'onClick'");
    tvRecordRoomRedPacketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.container_send, "method 'onClick'");
    containerSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help_red_packet, "method 'onClick'");
    ivHelpRedPacketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RedPacketListFragment target = this.target;
    // A second unbind throws, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields lets the old view tree be released while the fragment
    // lives on.
    target.mContainerEmpty = null;
    target.mContainerList = null;
    target.tvName = null;
    target.tvOpenTime = null;
    target.containerRequirement = null;
    target.tvRequirementRedPacket = null;
    target.tvRequirementOption = null;
    target.mContainerRedPacketList = null;

    // Removing each listener drops its captured reference to the fragment before the binding
    // forgets the view.
    tvRequirementOptionView.setOnClickListener(null);
    tvRequirementOptionView = null;
    tvRecordRoomRedPacketView.setOnClickListener(null);
    tvRecordRoomRedPacketView = null;
    containerSendView.setOnClickListener(null);
    containerSendView = null;
    ivHelpRedPacketView.setOnClickListener(null);
    ivHelpRedPacketView = null;
  }
}
