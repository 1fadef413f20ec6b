/*
 * Holds typed references to the views of a list screen: a back image, a title bar, and a recycler
 * view with its swipe-to-refresh wrapper. The abstract base only stores the views a subclass hands
 * to its constructor after the ViewDataBinding setup, and it binds no data itself.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dratavan.erban.base.TitleBar;

public abstract class BillListActivityBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final TitleBar titleBar;

    protected BillListActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backView
        , RecyclerView recyclerView
        , SwipeRefreshLayout refreshLayout
        , TitleBar titleBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backView = backView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
    }

}
