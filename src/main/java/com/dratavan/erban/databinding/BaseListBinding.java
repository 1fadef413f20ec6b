/*
 * Abstract binding that holds the views of a list screen (back button, filter icon, empty-state
 * image and text, a refreshable RecyclerView) and declares two bound variables, a list view model
 * and a click listener. Concrete subclasses store and apply these through the abstract setters.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dratavan.erban.base.BaseListViewModel;

public abstract class BaseListBinding extends ViewDataBinding {

    public final ImageButton btnBack;
    public final ImageView ivFilter;
    public final ImageView ivEmpty;
    public final RecyclerView rvList;
    public final SwipeRefreshLayout srlRefresh;
    public final TextView tvEmpty;
    protected BaseListViewModel viewModel;
    protected View.OnClickListener clickListener;

    /**
     * Only stores the six view references passed in; attaching the model or listener to them is
     * left to the subclass setters.
     */
    protected BaseListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton btnBack, ImageView ivFilter, ImageView ivEmpty, RecyclerView rvList, SwipeRefreshLayout srlRefresh, TextView tvEmpty) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.ivFilter = ivFilter;
        this.ivEmpty = ivEmpty;
        this.rvList = rvList;
        this.srlRefresh = srlRefresh;
        this.tvEmpty = tvEmpty;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

    public abstract void setViewModel(BaseListViewModel viewModel);
}
