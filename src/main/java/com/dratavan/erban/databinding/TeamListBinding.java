/*
 * Abstract base for a layout holding a RecyclerView and a SwipeRefreshLayout; it only stores the
 * two views a concrete subclass passes in, along with the localFieldCount it gives to
 * ViewDataBinding.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class TeamListBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    protected TeamListBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
