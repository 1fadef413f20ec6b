/*
 * Binds the six views of KtvView.PrepareViewHolder from the prepare-countdown layout and nulls
 * them again on unbind; ButterKnife.bind in the holder's constructor creates it. Each lookup is
 * required and type-checked, so a missing id or a mismatched view class throws at construction.
 */
package com.dratavan.erban.avroom.ktv;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;

public class KtvView$PrepareViewHolder_ViewBinding implements Unbinder {
  private KtvView.PrepareViewHolder target;

  public KtvView$PrepareViewHolder_ViewBinding(KtvView.PrepareViewHolder target, View source) {
    this.target = target;

    target.ibClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNoUser = Utils.findRequiredViewAsType(source, R.id.tv_no_user, "field 'tvNoUser'", TextView.class);
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", TextView.class);
    // Here tv_tips must be a SuperTextView, while the choose-song and no-song bindings take the
    // same id as a plain TextView.
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", SuperTextView.class);
    target.ivSingerAvatarBg = Utils.findRequiredViewAsType(source, R.id.iv_singer_avatar_bg, "field 'ivSingerAvatarBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    KtvView.PrepareViewHolder target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibClose = null;
    target.ivAvatar = null;
    target.tvNoUser = null;
    target.tvSongName = null;
    target.tvTips = null;
    target.ivSingerAvatarBg = null;
  }
}
