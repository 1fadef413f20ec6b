/*
 * Abstract data-binding holder for a song selection list screen: a root LinearLayout with a title
 * bar, a swipe-refresh layout, a RecyclerView and an empty-state SuperTextView. The constructor
 * stores these views after the base ViewDataBinding is built. Subclasses implement the listener
 * and view-model setters, with mListener and mViewModel as their protected backing fields.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.coorchice.library.SuperTextView;
import com.dratavan.erban.base.BaseMsListViewModel;
import com.dratavan.erban.base.TitleBar;

public abstract class KtvSelectSongBaseBinding extends ViewDataBinding {

	// region field
	public final LinearLayout rootLayout;
	public final RecyclerView recyclerView;
	public final SuperTextView emptyText;
	public final SwipeRefreshLayout refreshLayout;
	public final TitleBar titleBar;
	// endregion field

	protected KtvSelectSongBaseBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout, RecyclerView recyclerView, SuperTextView emptyText, SwipeRefreshLayout refreshLayout, TitleBar titleBar)
	{
		super(bindingComponent, root, localFieldCount);
		this.rootLayout = rootLayout;
		this.recyclerView = recyclerView;
		this.emptyText = emptyText;
		this.refreshLayout = refreshLayout;
		this.titleBar = titleBar;
	}

	public abstract void setListener(View.OnClickListener listener);

	public abstract void setViewModel(BaseMsListViewModel BaseMSListViewModel);

	protected View.OnClickListener mListener;

	protected BaseMsListViewModel mViewModel;
}
