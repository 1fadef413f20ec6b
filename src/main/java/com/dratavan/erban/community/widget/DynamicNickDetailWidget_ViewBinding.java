/*
 * Binds and unbinds the views of DynamicNickDetailWidget by id. The constructor looks up each of
 * the seven views in source, casts it to the field's type and assigns it on target; unbind later
 * nulls those fields and forgets target, and may run only once.
 */
package com.dratavan.erban.community.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class DynamicNickDetailWidget_ViewBinding implements Unbinder {
  private DynamicNickDetailWidget target;

  public DynamicNickDetailWidget_ViewBinding(DynamicNickDetailWidget target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // quoted field in the message.
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.ivUserOfficial = Utils.findRequiredViewAsType(source, R.id.iv_user_official, "field 'ivUserOfficial'", ImageView.class);
    target.ivUserNew = Utils.findRequiredViewAsType(source, R.id.iv_user_new, "field 'ivUserNew'", ImageView.class);
    target.ivUserNobleLevel = Utils.findRequiredViewAsType(source, R.id.iv_user_noble_level, "field 'ivUserNobleLevel'", ImageView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.llGenderAge = Utils.findRequiredViewAsType(source, R.id.ll_gender_age, "field 'llGenderAge'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DynamicNickDetailWidget target = this.target;
    // A second unbind call fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNick = null;
    target.ivUserOfficial = null;
    target.ivUserNew = null;
    target.ivUserNobleLevel = null;
    target.ivGender = null;
    target.tvAge = null;
    target.llGenderAge = null;
  }
}
