/*
 * Concrete data-binding implementation for a home room list item: it maps the root and five ID'd
 * child views out of the inflated layout and hands them to the ItemHomeSelectedRoomBinding base.
 * Setting the page-select room or room variable only stores the value, and executeBindings pushes
 * nothing into views; it just clears the dirty flags.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.home.bean.HomePageSelectRoom;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

public class HomeRoomItemBindingImpl extends ItemHomeSelectedRoomBinding {

	// region target
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps each layout ID to its slot in the array from mapBindings; slot 0 is the root and slots
	 * 1 to 5 match the casts in the private constructor.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sViewsWithIds.put(R.id.iv_avatar, 1);
		sViewsWithIds.put(R.id.tv_nickname, 2);
		sViewsWithIds.put(R.id.tv_id, 3);
		sViewsWithIds.put(R.id.tv_hot, 4);
		sViewsWithIds.put(R.id.rv_member, 5);
	}
	// endregion target

	private long mDirtyFlags = -1L;

	/**
	 * Size 6 covers the root at index 0 plus the five IDs registered above.
	 */
	public HomeRoomItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root)
	{this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));}
	private HomeRoomItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		// Local field count 0: nothing observable is registered, which is why onFieldChange always
		// returns false.
		super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (RoundedImageView) bindings[1], (RecyclerView) bindings[5], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[2]);
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	@Override
	public void setPageSelectRoom(HomePageSelectRoom PageSelectRoom) { this.pageSelectRoom = PageSelectRoom; }
	@Override
	public void setRoom(HomeRoom Room) { this.room = Room; }
	@Override
	public boolean setVariable(int variableId, Object variable)
	{
		// ID 24 routes to the page-select room and 21 to the room; any other ID returns false, and
		// a value of the wrong type throws ClassCastException at the cast.
		switch (variableId) {
			case 24 :
				setPageSelectRoom(((HomePageSelectRoom) variable));
				break;
			case 21 :
				setRoom(((HomeRoom) variable));
				break;
			default :
				return false;
		}
		return true;
	}
	@Override
	protected void executeBindings()
	{
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
	{return false;}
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
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}
}
