/*
 * Binds the four views of KtvView.NoSongViewHolder from the no-song panel layout, including the
 * close button that KtvView keeps so it can refresh it later, and nulls them again on unbind. All
 * lookups are required, so a missing id or a mismatched view type throws while the holder is
 * built.
 */
package com.dratavan.erban.avroom.ktv;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;

public class KtvView$NoSongViewHolder_ViewBinding implements Unbinder {
  private KtvView.NoSongViewHolder target;

  public KtvView$NoSongViewHolder_ViewBinding(KtvView.NoSongViewHolder target, View source) {
    this.target = target;

    target.tvNoUser = Utils.findRequiredViewAsType(source, R.id.tv_no_user, "field 'tvNoUser'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvChooseSong = Utils.findRequiredViewAsType(source, R.id.tv_choose_song, "field 'tvChooseSong'", SuperTextView.class);
    target.ibClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'ibClose'", ImageButton.class);
  }

  @Override
  public void unbind() {
    KtvView.NoSongViewHolder target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoUser = null;
    target.tvTips = null;
    target.tvChooseSong = null;
    target.ibClose = null;
  }
}
