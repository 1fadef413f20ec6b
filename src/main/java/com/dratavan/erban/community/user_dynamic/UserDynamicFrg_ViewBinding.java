/*
 * Links UserDynamicFrg's fields to its views: the constructor looks up each required view by id in
 * the inflated root and assigns it, and unbind sets both fields back to null.
 */
package com.dratavan.erban.community.user_dynamic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class UserDynamicFrg_ViewBinding implements Unbinder {
    private UserDynamicFrg target;

    public UserDynamicFrg_ViewBinding(UserDynamicFrg target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(
                source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(
                source, R.id.srl_user_dynamic, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        UserDynamicFrg target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
