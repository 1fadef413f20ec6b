/*
 * Holds the views of a refreshable list screen: a recycler view inside a pull-to-refresh layout
 * under a title bar. Subclasses must provide setListener to bind a click listener.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.erban.base.TitleBar;

public abstract class RefreshListBinding10 extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final TitleBar titleBar;

    /**
     * The views are passed as recycler view, refresh layout, then title bar, matching the order
     * the fields are declared.
     */
    protected RefreshListBinding10(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, TitleBar titleBar) {
        super(bindingComponent, root, localFieldCount);

        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;

    }

    /**
     * <p>
     *     监听器
     * </p>
     */
    public abstract void setListener(android.view.View.OnClickListener listener);}
