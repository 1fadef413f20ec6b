/*
 * Binds the two views of a KtvView.ChooseSongViewHolder from the inflated choose-song layout and
 * nulls them again on unbind; ButterKnife.bind in the holder's constructor creates it. Each lookup
 * is required, so a layout missing either id, or holding the wrong view type, throws while the
 * holder is built.
 */
package com.dratavan.erban.avroom.ktv;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;

public class KtvView$ChooseSongViewHolder_ViewBinding implements Unbinder {
  private KtvView.ChooseSongViewHolder target;

  public KtvView$ChooseSongViewHolder_ViewBinding(KtvView.ChooseSongViewHolder target,
      View source) {
    this.target = target;

    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvChooseSong = Utils.findRequiredViewAsType(source, R.id.tv_choose_song, "field 'tvChooseSong'", SuperTextView.class);
  }

  @Override
  public void unbind() {
    KtvView.ChooseSongViewHolder target = this.target;
    // A second unbind fails, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTips = null;
    target.tvChooseSong = null;
  }
}
