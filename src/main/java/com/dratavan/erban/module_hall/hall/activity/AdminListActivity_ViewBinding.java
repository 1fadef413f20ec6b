/*
 * Binds and clears the SwipeRefreshLayout and RecyclerView of AdminListActivity for ButterKnife.
 * The constructor finds srl_group and recycler_view in the source view and assigns them to the
 * activity's fields. unbind nulls both fields and the target, and throws IllegalStateException if
 * the bindings were already cleared.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class AdminListActivity_ViewBinding implements Unbinder {
  private AdminListActivity target;

  public AdminListActivity_ViewBinding(AdminListActivity target, View source) {
    this.target = target;

    target.srlGroup = Utils.findRequiredViewAsType(source, R.id.srl_group, "field 'srlGroup'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AdminListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlGroup = null;
    target.recyclerView = null;
  }
}
