/*
 * Binds and clears the RecyclerView of MiniWorldEditChooseClassifyDialog for ButterKnife. The
 * constructor looks up recycler_view_classify in the inflated view and assigns it to the dialog's
 * field. unbind, called from the dialog's onDestroyView, nulls that field and drops the target, so
 * a second unbind throws IllegalStateException.
 */
package com.dratavan.erban.miniworld.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class MiniWorldEditChooseClassifyDialog_ViewBinding implements Unbinder {
  private MiniWorldEditChooseClassifyDialog target;

  public MiniWorldEditChooseClassifyDialog_ViewBinding(MiniWorldEditChooseClassifyDialog target,
      View source) {
    this.target = target;

    target.recyclerViewClassify = Utils.findRequiredViewAsType(source, R.id.recycler_view_classify, "field 'recyclerViewClassify'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MiniWorldEditChooseClassifyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewClassify = null;
  }
}
