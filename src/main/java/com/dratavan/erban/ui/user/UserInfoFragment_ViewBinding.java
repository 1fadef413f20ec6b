/*
 * ButterKnife binding for UserInfoFragment: the constructor looks up rv_desc in the inflated view
 * and assigns it to rvDesc, failing if it is missing or not a RecyclerView.
 */
package com.dratavan.erban.ui.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  public UserInfoFragment_ViewBinding(UserInfoFragment target, View source) {
    this.target = target;

    target.rvDesc = Utils.findRequiredViewAsType(source, R.id.rv_desc, "field 'rvDesc'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    // Since target is cleared on the first call, a second unbind throws.
    if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
    this.target = null;

    target.rvDesc = null;
  }
}
