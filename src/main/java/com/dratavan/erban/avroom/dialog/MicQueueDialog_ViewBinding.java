/*
 * Connects MicQueueDialog's bound fields to views inside the given source view and sends clicks on
 * the apply button to onViewClicked. Each lookup uses a required-view helper that checks the id
 * exists and the view has the expected type. unbind clears every field and the click listener.
 */
package com.dratavan.erban.avroom.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class MicQueueDialog_ViewBinding implements Unbinder {
  private MicQueueDialog target;

  /**
   * Kept so unbind can remove the listener set on it.
   */
  private View applyMicQueueView;

  public MicQueueDialog_ViewBinding(final MicQueueDialog target, View source) {
    this.target = target;

    View view;
    target.tvMicQueueTip = Utils.findRequiredViewAsType(source, R.id.tv_mic_queue_tip, "field 'tvMicQueueTip'", TextView.class);
    target.rvMicQueue = Utils.findRequiredViewAsType(source, R.id.rv_mic_queue, "field 'rvMicQueue'", RecyclerView.class);
    target.srlRefreshContainer = Utils.findRequiredViewAsType(source, R.id.srl_refresh_container, "field 'srlRefreshContainer'", SwipeRefreshLayout.class);
    target.tvNoDataTip = Utils.findRequiredViewAsType(source, R.id.tv_no_data_tip, "field 'tvNoDataTip'", TextView.class);
    target.llNoDataContainer = Utils.findRequiredViewAsType(source, R.id.ll_no_data_container, "field 'llNoDataContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_apply_mic_queue, "field 'tvApplyMicQueue' and method 'onViewClicked'");
    target.tvApplyMicQueue = Utils.castView(view, R.id.tv_apply_mic_queue, "field 'tvApplyMicQueue'", TextView.class);
    applyMicQueueView = view;
    // The debouncing listener ignores rapid repeat taps, so one quick double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", RelativeLayout.class);
    target.flQueueCount = Utils.findRequiredViewAsType(source, R.id.fl_queue_count, "field 'flQueueCount'", FrameLayout.class);
    target.flBottomButton = Utils.findRequiredViewAsType(source, R.id.fl_bottom_button, "field 'flBottomButton'", FrameLayout.class);
    target.flMainContent = Utils.findRequiredViewAsType(source, R.id.fl_main_content, "field 'flMainContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MicQueueDialog target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMicQueueTip = null;
    target.rvMicQueue = null;
    target.srlRefreshContainer = null;
    target.tvNoDataTip = null;
    target.llNoDataContainer = null;
    target.tvApplyMicQueue = null;
    target.llContainer = null;
    target.flQueueCount = null;
    target.flBottomButton = null;
    target.flMainContent = null;

    applyMicQueueView.setOnClickListener(null);
    applyMicQueueView = null;
  }
}
