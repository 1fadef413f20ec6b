/*
 * Holds a RecyclerView and its SwipeRefreshLayout for a list layout, plus a protected slot for a
 * BaseListViewModel; the constructor only stores the two views that the subclass passes in.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dratavan.erban.base.BaseListViewModel;

public abstract class MyCarBaseBinding extends ViewDataBinding {
	public final RecyclerView recyclerView;

	public final SwipeRefreshLayout refreshLayout;

	protected BaseListViewModel viewModel;

	protected MyCarBaseBinding(Object bindingComponent, View root, int localFieldCount
			, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout
	) {
		super(bindingComponent, root, localFieldCount);
		this.recyclerView = recyclerView;
		this.refreshLayout = refreshLayout;
	}
}
