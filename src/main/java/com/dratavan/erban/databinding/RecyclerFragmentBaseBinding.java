package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dratavan.erban.base.BaseListViewModel;

/**
 * Base for a list paired with a SwipeRefreshLayout and a list view model.
 */
public abstract class RecyclerFragmentBaseBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout refreshLayout;

  /**
   * Stays null until a subclass's setViewModel assigns it.
   */
  protected BaseListViewModel viewModel;

  protected RecyclerFragmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Abstract so each layout decides how the model drives the list and the refresh view.
   */
  public abstract void setViewModel(BaseListViewModel viewModel);
}
