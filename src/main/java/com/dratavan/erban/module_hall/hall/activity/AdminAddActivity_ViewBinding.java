/*
 * Binds and clears the three views of AdminAddActivity for ButterKnife. The constructor finds
 * srl_group, recycler_view and tv_count in the source view and assigns each to the activity's
 * field. findRequiredViewAsType throws if a view is missing or has another type. unbind nulls the
 * fields and the target, so calling it twice throws IllegalStateException.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class AdminAddActivity_ViewBinding implements Unbinder {
  private AdminAddActivity target;

  public AdminAddActivity_ViewBinding(AdminAddActivity target, View source) {
    this.target = target;

    target.srlGroup = Utils.findRequiredViewAsType(source, R.id.srl_group, "field 'srlGroup'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    AdminAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlGroup = null;
    target.recyclerView = null;
    target.tvCount = null;
  }
}
