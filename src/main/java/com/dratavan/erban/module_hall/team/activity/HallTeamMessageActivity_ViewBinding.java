/*
 * Sets HallTeamMessageActivity's ivSetting from the iv_setting view in the source view; unbind
 * clears it and drops the target, so a second unbind throws IllegalStateException.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class HallTeamMessageActivity_ViewBinding implements Unbinder {
  private HallTeamMessageActivity target;

  public HallTeamMessageActivity_ViewBinding(HallTeamMessageActivity target, View source) {
    this.target = target;

    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
  }

  @Override
  public void unbind() {
    HallTeamMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSetting = null;
  }
}
