/*
 * Concrete binding for a StatusLayout root holding a swipe-refresh layout and a RecyclerView,
 * passed to the TeamListBinding base. It binds no values: setListener ignores its argument and
 * executeBindings only clears the dirty flags.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.StatusLayout;

public class StatusRefreshBindingImpl extends TeamListBinding {

	// region target
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Both children are found by ID at slots 1 and 2; the root StatusLayout takes slot 0, giving
	 * the array size of 3 used below.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sViewsWithIds.put(R.id.swipe_refresh, 1);
		sViewsWithIds.put(R.id.recycler_view, 2);
	}
	// endregion target

	private long mDirtyFlags = -1L;
	private final StatusLayout mStatusLayout;

	public StatusRefreshBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root)
	{this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));}
	private StatusRefreshBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		// Index 2 is the RecyclerView and index 1 the swipe-refresh layout, in the order the base
		// constructor takes them.
		super(bindingComponent, root, 0, (RecyclerView) bindings[2], (SwipeRefreshLayout) bindings[1]);
		this.mStatusLayout = (StatusLayout) bindings[0];
		this.mStatusLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
	{return false;}
	public void setListener(View.OnClickListener Listener) {}
	@Override
	public boolean setVariable(int variableId, Object variable)
	{
		// ID 5 is reported as handled even though setListener stores nothing; a value of another
		// type still throws ClassCastException at the cast, and other IDs return false.
		switch (variableId) {
			case 5 :
				setListener(((View.OnClickListener) variable));
				return true;
		}
		return false;
	}
	@Override
	protected void executeBindings()
	{
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}
	@Override
	public boolean hasPendingBindings()
	{
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}
	@Override
	public void invalidateAll()
	{
		synchronized (this) {
			// Setting 0x2 leaves a rebind pending until executeBindings runs and zeroes the flags.
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}
}
