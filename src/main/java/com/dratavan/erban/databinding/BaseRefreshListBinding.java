/*
 * Holds the title bar, swipe-to-refresh layout and recycler view of a refresh-list layout, plus
 * the list view model that a subclass binds to them.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is RefreshListBinding.
 */
public abstract class BaseRefreshListBinding extends ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    public final com.dratavan.erban.base.TitleBar titleBar;
    /**
     * Null until the subclass's setViewModel stores a model here; getViewModel just returns this
     * field.
     */
    protected com.dratavan.erban.base.BaseListViewModel mViewModel;

    protected BaseRefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.recyclerview.widget.RecyclerView recyclerView,
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout,
            com.dratavan.erban.base.TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
    }

    /**
     * Only the subclass implements it, and no code in this class writes mViewModel, so
     * getViewModel returns whatever that implementation stores.
     */
    public abstract void setViewModel(com.dratavan.erban.base.BaseListViewModel viewModel);

    public com.dratavan.erban.base.BaseListViewModel getViewModel() {
        return mViewModel;
    }
}
