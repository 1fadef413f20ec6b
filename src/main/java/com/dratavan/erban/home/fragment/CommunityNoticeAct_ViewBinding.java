/*
 * Does ButterKnife view binding for CommunityNoticeAct. The constructor looks up the swipe layout
 * and the list by id, cast to their types, and stores them in the target's fields, throwing if a
 * view is missing or of the wrong type. unbind nulls those fields and works once only: a second
 * call throws because the target has already been cleared.
 */
package com.dratavan.erban.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class CommunityNoticeAct_ViewBinding implements Unbinder {
  private CommunityNoticeAct target;

  public CommunityNoticeAct_ViewBinding(CommunityNoticeAct target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommunityNoticeAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
