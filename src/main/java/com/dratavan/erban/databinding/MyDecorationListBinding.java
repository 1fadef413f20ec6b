/*
 * Holds the RecyclerView and SwipeRefreshLayout of a list screen along with a BaseListViewModel
 * slot, leaving how the model is bound to a subclass.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is StatusRefreshBinding.
 */
public abstract class MyDecorationListBinding extends ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    /**
     * Stays null unless a subclass's setViewModel writes it, since getViewModel returns this field
     * as is.
     */
    protected com.dratavan.erban.base.BaseListViewModel mViewModel;

    protected MyDecorationListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.recyclerview.widget.RecyclerView recyclerView,
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    /**
     * The getter below sees the new model only if the implementation stores it in mViewModel.
     */
    public abstract void setViewModel(com.dratavan.erban.base.BaseListViewModel viewModel);

    public com.dratavan.erban.base.BaseListViewModel getViewModel() {
        return mViewModel;
    }
}
