/*
 * Abstract binding base that exposes a list screen's container, RecyclerView and
 * SwipeRefreshLayout, plus a protected slot for a BaseMsListViewModel. A concrete subclass
 * supplies the views through this constructor and implements setViewModel.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dratavan.erban.base.BaseMsListViewModel;

public abstract class MsListBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout listContainer;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    protected BaseMsListViewModel viewModel;

    protected MsListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout listContainer
        , RecyclerView recyclerView
        , SwipeRefreshLayout swipeRefresh
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listContainer = listContainer;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }
    /**
     * Declared here so that code holding only this base type can hand over a view model; the
     * annotation allows null.
     */
    public abstract void setViewModel(@Nullable BaseMsListViewModel ViewModel);
}
