/*
 * ButterKnife binding for RecommendCardFragment: the constructor assigns the required
 * refresh_recycler_view to the fragment's field. unbind, called from the fragment's onDestroyView,
 * clears it and throws if the bindings were already cleared.
 */
package com.dratavan.erban.avroom.recommendcard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.list.RefreshRecyclerView;

public class RecommendCardFragment_ViewBinding implements Unbinder {
  private RecommendCardFragment target;

  public RecommendCardFragment_ViewBinding(RecommendCardFragment target, View source) {
    this.target = target;

    target.refreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.refresh_recycler_view, "field 'refreshRecyclerView'", RefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    RecommendCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshRecyclerView = null;
  }
}
