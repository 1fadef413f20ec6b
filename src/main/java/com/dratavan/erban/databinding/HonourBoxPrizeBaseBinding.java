/*
 * Holds the views of a refreshable list screen, namely a back button, empty and loading images, a
 * RecyclerView inside a SwipeRefreshLayout and a title, together with two bindable variables: a
 * click listener and a BaseListViewModel. Subclasses implement the abstract setters, which are the
 * way those variables reach the fields.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dratavan.erban.base.BaseListViewModel;

public abstract class HonourBoxPrizeBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SwipeRefreshLayout srlRefresh;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected View.OnClickListener clickListener;

  @Bindable
  protected BaseListViewModel viewModel;

  protected HonourBoxPrizeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageButton btnBack, @NonNull ImageView ivEmpty, @NonNull ImageView ivLoading,
      @NonNull RecyclerView rvList, @NonNull SwipeRefreshLayout srlRefresh,
      @NonNull TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.ivEmpty = ivEmpty;
    this.ivLoading = ivLoading;
    this.rvList = rvList;
    this.srlRefresh = srlRefresh;
    this.tvTitle = tvTitle;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  /**
   * The parameter is nullable, so an implementation must cope with a missing view model.
   */
  public abstract void setViewModel(@Nullable BaseListViewModel viewModel);
}
