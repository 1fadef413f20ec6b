/*
 * Binds the fragment's three annotated view fields to views found by id in the inflated root. It
 * fails with a message naming the field if a view is missing or of the wrong type. unbind sets
 * those fields back to null.
 */
package com.dratavan.erban.ui.user.glory;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class UserGiftWallFragment_ViewBinding implements Unbinder {
    private UserGiftWallFragment target;

    public UserGiftWallFragment_ViewBinding(UserGiftWallFragment target, View source) {
        this.target = target;

        target.mGiftNum = Utils.findRequiredViewAsType(source, R.id.gift_number, "field 'mGiftNum'", TextView.class);
        target.mGiftNoDataHint = Utils.findRequiredViewAsType(source, R.id.gift_tv_no_data_hint, "field 'mGiftNoDataHint'", TextView.class);
        target.mGiftRecyclerView = Utils.findRequiredViewAsType(source, R.id.gift_recycler_view, "field 'mGiftRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        UserGiftWallFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGiftNum = null;
        target.mGiftNoDataHint = null;
        target.mGiftRecyclerView = null;
    }
}
