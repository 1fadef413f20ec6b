/*
 * Binds RoomOperationDialog's option list to the required rv_opt_list view and clears that field
 * again on unbind.
 */
package com.dratavan.erban.avroom.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class RoomOperationDialog_ViewBinding implements Unbinder {
    private RoomOperationDialog target;

    public RoomOperationDialog_ViewBinding(RoomOperationDialog target, View source) {
        this.target = target;

        target.rvOPtList = Utils.findRequiredViewAsType(source, R.id.rv_opt_list, "field 'rvOPtList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RoomOperationDialog target = this.target;
        // A second unbind throws, since the first one nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvOPtList = null;
    }
}
