/*
 * Binds SquareDynamicFragment's recyclerView and refreshLayout fields from the inflated view for
 * ButterKnife, and clears them on unbind. The constructor fails through findRequiredViewAsType
 * when either id is missing or has the wrong type. unbind works once; a second call throws
 * IllegalStateException because target is cleared first.
 */
package com.dratavan.erban.community.square;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class SquareDynamicFragment_ViewBinding implements Unbinder {
    private SquareDynamicFragment target;

    @UiThread
    public SquareDynamicFragment_ViewBinding(SquareDynamicFragment target, View source){
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source,R.id.refresh_layout,"field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind(){
        SquareDynamicFragment target = this.target;
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
