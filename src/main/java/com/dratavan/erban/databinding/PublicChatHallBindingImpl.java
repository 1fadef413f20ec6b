/*
 * Concrete binding for the public chat hall layout. The constructor takes the root RelativeLayout
 * and six children from the mapped bindings array, clears their tags and schedules a first rebind.
 * setListener records the listener and sets dirty bit 0x1. executeBindings then snapshots and
 * clears the flags under the lock and, if the listener bit or the invalidate-all bit 0x2 is set,
 * attaches the listener to the confirm button and the hint text.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;

public class PublicChatHallBindingImpl extends PublicChatHallBinding {

	// region target
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Indices 1 and 2 are not listed here; the constructor casts them to TextView and Button and
	 * clears their tags.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sViewsWithIds.put(R.id.title_bar, 3);
		sViewsWithIds.put(R.id.fl_search_hints, 4);
		sViewsWithIds.put(R.id.stl_public_chat_hall, 5);
		sViewsWithIds.put(R.id.vp_ait_friend, 6);
	}
	// endregion target

	private long mDirtyFlags = -1L;
	private final RelativeLayout mRoot;

	public PublicChatHallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root)
	{this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));}
	private PublicChatHallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		// Array indices map to base fields: 2 confirm button, 4 hint container, 5 tab layout, 3
		// title bar, 1 hint text, 6 view pager.
		super(bindingComponent, root, 0, (Button) bindings[2], (FrameLayout) bindings[4], (SlidingTabLayout) bindings[5], (TitleBar) bindings[3], (TextView) bindings[1], (ViewPager) bindings[6]);
		this.confirmButton.setTag(null);
		this.mRoot = (RelativeLayout) bindings[0];
		this.mRoot.setTag(null);
		this.hintText.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	@Override
	public void setListener(View.OnClickListener Listener)
	{
		this.mListener = Listener;
		synchronized (this) {
			// Bit 0x1 marks the listener as changed so the next executeBindings re-applies it.
			mDirtyFlags |= 0x1L;
		}
		// 5 is the same ID that setVariable routes to this setter.
		notifyPropertyChanged(5);
		super.requestRebind();
	}
	@Override
	public boolean setVariable(int variableId, Object variable)
	{
		switch (variableId) {
			case 5 :
				setListener(((View.OnClickListener) variable));
				break;
			default :
				return false;
		}
		return true;
	}
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
	{return false;}
	@Override
	protected void executeBindings()
	{
		long dirtyFlags = 0;
		synchronized (this) {
			// Flags are copied and zeroed under the lock, so a setter running meanwhile sets bits
			// for the next pass instead of losing them.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		android.view.View.OnClickListener listener = this.mListener;
		// Mask 0x3 covers the listener bit 0x1 and the invalidate-all bit 0x2; e.g. right after
		// construction the flags are 0x2, 0x2 & 0x3 is nonzero, and the current listener, null if
		// none was set, is applied.
		if ((dirtyFlags & 0x3) != 0) {
			this.confirmButton.setOnClickListener(listener);
			this.hintText.setOnClickListener(listener);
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
			// Replaces rather than ORs the flags, leaving only 0x2, which executeBindings treats
			// as rebind everything.
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}
}
