/*
 * Binds the activity's ivSetting, tvTitle and rootView fields to their views in the given source
 * view by id. ButterKnife's required lookups fail when a view is missing or has the wrong type.
 * unbind nulls the three fields and clears the target, so a second call throws
 * IllegalStateException.
 */
package com.dratavan.tutu.room_chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class NimHallTeamRoomMessageActivity_ViewBinding implements Unbinder {
  private NimHallTeamRoomMessageActivity target;

  public NimHallTeamRoomMessageActivity_ViewBinding(NimHallTeamRoomMessageActivity target,
      View source) {
    this.target = target;

    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
  }

  @Override
  public void unbind() {
    NimHallTeamRoomMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSetting = null;
    target.tvTitle = null;
    target.rootView = null;
  }
}
