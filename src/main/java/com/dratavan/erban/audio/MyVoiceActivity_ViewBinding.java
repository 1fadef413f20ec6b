/*
 * Binds MyVoiceActivity's recyclerView to the recycler_view view and clears it on unbind;
 * findRequiredViewAsType fails if that view is missing or of another type.
 */
package com.dratavan.erban.audio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class MyVoiceActivity_ViewBinding implements Unbinder {
  private MyVoiceActivity target;

  public MyVoiceActivity_ViewBinding(MyVoiceActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyVoiceActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
