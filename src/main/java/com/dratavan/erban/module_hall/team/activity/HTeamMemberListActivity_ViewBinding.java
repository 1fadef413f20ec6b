/*
 * Binds the two views of HTeamMemberListActivity by id from the given root view and clears them
 * again on unbind; a missing or wrongly typed view fails during binding.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.list.RefreshRecyclerView;

public class HTeamMemberListActivity_ViewBinding implements Unbinder {
  private HTeamMemberListActivity target;

  public HTeamMemberListActivity_ViewBinding(HTeamMemberListActivity target, View source) {
    this.target = target;

    target.tvListInfo = Utils.findRequiredViewAsType(source, R.id.tv_list_info, "field 'tvListInfo'", TextView.class);
    target.refreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.refresh_recycler_view, "field 'refreshRecyclerView'", RefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    HTeamMemberListActivity target = this.target;
    // Unbinding twice throws, since the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvListInfo = null;
    target.refreshRecyclerView = null;
  }
}
