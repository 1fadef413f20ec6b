/*
 * Wires a PublishActivity to its layout. The constructor finds each required view under source by
 * id, casts it to the field's type and stores it on the activity. Seven clickable views also get a
 * debounced listener that forwards to onViewClick. Those seven views are kept here so unbind can
 * remove their listeners. unbind clears the activity's fields and the listeners, and it may run
 * only once per binding.
 */
package com.dratavan.erban.community.publish.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;

public class PublishActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a second call.
   */
  private PublishActivity target;

  /**
   * Each of these view fields is kept only so unbind can detach that view's listener;
   * tvCheckMoreView has no matching activity field.
   */
  private View tvPublishView;

  private View llGroupChooseView;

  private View rlChooseGroupView;

  private View ivCloseView;

  private View rlOrderGroupView;

  private View ivCloseOrderChooseView;

  private View tvCheckMoreView;

  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
    target.tvIpRegion = Utils.findRequiredViewAsType(source, R.id.tv_ip_region, "field 'tvIpRegion'", TextView.class);
    View view;
    // A view that is both a field and a click target is found once, cast into the field, and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClick'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    tvPublishView = view;
    // The debouncing listener drops further clicks until the main thread re-enables clicks, so a
    // fast double tap usually calls onViewClick once. The clicked view is passed on so the handler
    // can tell the seven sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvMiniWorldName = Utils.findRequiredViewAsType(source, R.id.tv_mini_world_name, "field 'tvMiniWorldName'", TextView.class);
    target.tvInputLimit = Utils.findRequiredViewAsType(source, R.id.tv_input_limit, "field 'tvInputLimit'", TextView.class);
    target.tvChoose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tvChoose'", TextView.class);
    View view0;
    // ll_group_choose, rl_choose_group, iv_close, rl_order_group and iv_close_order_choose follow
    // the same find, cast, store and listen sequence as tv_publish.
    view0 = Utils.findRequiredView(source, R.id.ll_group_choose, "field 'llGroupChoose' and method 'onViewClick'");
    target.llGroupChoose = Utils.castView(view0, R.id.ll_group_choose, "field 'llGroupChoose'", LinearLayout.class);
    llGroupChooseView = view0;
    view0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tvLabelReChoose = Utils.findRequiredViewAsType(source, R.id.tv_label_re_choose, "field 'tvLabelReChoose'", TextView.class);
    target.llMiniWorld = Utils.findRequiredViewAsType(source, R.id.ll_miniworld, "field 'llMiniWorld'", LinearLayout.class);
    target.flGroup = Utils.findRequiredViewAsType(source, R.id.fl_group, "field 'flGroup'", FlexboxLayout.class);
    View view1;
    view1 = Utils.findRequiredView(source, R.id.rl_choose_group, "field 'rlChooseGroup' and method 'onViewClick'");
    target.rlChooseGroup = Utils.castView(view1, R.id.rl_choose_group, "field 'rlChooseGroup'", RelativeLayout.class);
    rlChooseGroupView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    View view2;
    view2 = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClick'");
    target.ivClose = Utils.castView(view2, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // vDivider and vOrderDivider are bound as plain View with no cast.
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    target.rlRecommendGroup = Utils.findRequiredViewAsType(source, R.id.rl_recommend_group, "field 'rlRecommendGroup'", RelativeLayout.class);
    View view3;
    view3 = Utils.findRequiredView(source, R.id.rl_order_group, "field 'rlOrderGroup' and method 'onViewClick'");
    target.rlOrderGroup = Utils.castView(view3, R.id.rl_order_group, "field 'rlOrderGroup'", RelativeLayout.class);
    rlOrderGroupView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.vOrderDivider = Utils.findRequiredView(source, R.id.v_order_divider, "field 'vOrderDivider'");
    // containerWorkOrder is cast to ConstraintLayout; if the view with this id has another type,
    // the cast throws at bind time.
    target.containerWorkOrder = Utils.findRequiredViewAsType(source, R.id.container_work_order, "field 'containerWorkOrder'", ConstraintLayout.class);
    View view4;
    view4 = Utils.findRequiredView(source, R.id.iv_close_order_choose, "field 'ivCloseOrderChoose' and method 'onViewClick'");
    target.ivCloseOrderChoose = Utils.castView(view4, R.id.iv_close_order_choose, "field 'ivCloseOrderChoose'", ImageView.class);
    ivCloseOrderChooseView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tvTagOrder = Utils.findRequiredViewAsType(source, R.id.tv_tag_order, "field 'tvTagOrder'", TextView.class);
    target.tvDetailOrder = Utils.findRequiredViewAsType(source, R.id.tv_detail_order, "field 'tvDetailOrder'", TextView.class);
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    View view5;
    // tv_check_more is needed only for its click, so nothing is stored on the activity.
    view5 = Utils.findRequiredView(source, R.id.tv_check_more, "method 'onViewClick'");
    tvCheckMoreView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    }

  @Override
  public void unbind() {
    // Copied to a local first so the field can be cleared before the rest of the teardown.
    PublishActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Null every bound field so the activity no longer points at views after unbinding.
    target.titleBar = null;
    target.rvImages = null;
    target.tvIpRegion = null;
    target.tvPublish = null;
    target.etContent = null;
    target.tvMiniWorldName = null;
    target.tvInputLimit = null;
    target.tvChoose = null;
    target.llGroupChoose = null;
    target.tvLabelReChoose = null;
    target.llMiniWorld = null;
    target.flGroup = null;
    target.rlChooseGroup = null;
    target.ivClose = null;
    target.vDivider = null;
    target.rlRecommendGroup = null;
    target.rlOrderGroup = null;
    target.vOrderDivider = null;
    target.containerWorkOrder = null;
    target.ivCloseOrderChoose = null;
    target.tvTagOrder = null;
    target.tvDetailOrder = null;
    target.tvCountdown = null;

    // Removing the listeners drops the anonymous objects that capture target; the view references
    // are released afterwards.
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
    llGroupChooseView.setOnClickListener(null);
    llGroupChooseView = null;
    rlChooseGroupView.setOnClickListener(null);
    rlChooseGroupView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    rlOrderGroupView.setOnClickListener(null);
    rlOrderGroupView = null;
    ivCloseOrderChooseView.setOnClickListener(null);
    ivCloseOrderChooseView = null;
    tvCheckMoreView.setOnClickListener(null);
    tvCheckMoreView = null;
  }
}
