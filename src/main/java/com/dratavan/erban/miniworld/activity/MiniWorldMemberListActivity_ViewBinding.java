/*
 * Wires MiniWorldMemberListActivity's four view fields to views found by id in the given root, and
 * clears them again on unbind. Each lookup uses ButterKnife's findRequiredViewAsType, which throws
 * when the id is absent or the view has another type, naming the field in the message.
 */
package com.dratavan.erban.miniworld.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class MiniWorldMemberListActivity_ViewBinding implements Unbinder {
  private MiniWorldMemberListActivity target;

  public MiniWorldMemberListActivity_ViewBinding(MiniWorldMemberListActivity target, View source) {
    this.target = target;

    target.etvMemberSearch = Utils.findRequiredViewAsType(source, R.id.etv_member_search, "field 'etvMemberSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvMemberSearch = Utils.findRequiredViewAsType(source, R.id.tv_member_search, "field 'tvMemberSearch'", TextView.class);
  }

  @Override
  public void unbind() {
    MiniWorldMemberListActivity target = this.target;
    // unbind works once: the first call drops the target, so any second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbinding.
    target.etvMemberSearch = null;
    target.recyclerView = null;
    target.swipeRefresh = null;
    target.tvMemberSearch = null;
  }
}
