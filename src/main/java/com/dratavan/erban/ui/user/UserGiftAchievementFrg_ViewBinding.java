/*
 * Looks up the fragment's recycler view by id under the given root and assigns it. Unbind clears
 * that field and its own target, so a second unbind throws IllegalStateException.
 */
package com.dratavan.erban.ui.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class UserGiftAchievementFrg_ViewBinding implements Unbinder {
  private UserGiftAchievementFrg target;

  public UserGiftAchievementFrg_ViewBinding(UserGiftAchievementFrg target, View source) {
    this.target = target;

    // Throws if no view with that id exists under source or it has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserGiftAchievementFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
