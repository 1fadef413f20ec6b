/*
 * Looks up the fragment's recycler view and refresh layout in the given root view and assigns them
 * to its fields. unbind nulls both fields and clears the target, so a second unbind throws
 * IllegalStateException.
 */
package com.dratavan.erban.decoration.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class MyNameplateFragment_ViewBinding implements Unbinder {
    private MyNameplateFragment target;

    public MyNameplateFragment_ViewBinding(MyNameplateFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if either id is missing or has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MyNameplateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
