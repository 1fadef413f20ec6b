/*
 * Concrete binding that wires a list screen's views to a BaseMsListViewModel and a click listener.
 * The view model's five observables are registered as local fields 0 to 4; when one fires,
 * onFieldChange sets its dirty bit and returning true lets ViewDataBinding request a rebind.
 * executeBindings snapshots and clears the flags, re-reads and re-registers only the observables
 * whose bits are set, then pushes the listener to four views, the list state to the RecyclerView
 * through RvAdapter.bindRvData, and the loading flag to the refresh layout.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMsListViewModel;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bindadapter.RvAdapter;

public class SongHistoryBindingImpl extends MsgListBinding {

	// region target
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Only the four views without bindings are listed; indices 1 to 6 are the views whose tags the
	 * constructor clears, and 0 is the root.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sViewsWithIds.put(R.id.title_bar, 7);
		sViewsWithIds.put(R.id.ll_history, 8);
		sViewsWithIds.put(R.id.fbl_history, 9);
		sViewsWithIds.put(R.id.tv_song_count, 10);
	}
	// endregion target

	// bits 0x1-0x10: view model observables, 0x20: click listener, 0x40: view model, 0x80: invalidate all
	private long mDirtyFlags = -1L;
	private final LinearLayout mRoot;

	/**
	 * Size 11 covers the root at 0, six bound views at 1 to 6 and the four ID'd views at 7 to 10.
	 */
	public SongHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root)
	{this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));}
	private SongHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		// Local field count 5 reserves one registration slot per view-model observable, matching
		// IDs 0 to 4 used by updateRegistration and onFieldChange.
		super(bindingComponent, root, 5, (EditText) bindings[1], (FlexboxLayout) bindings[9], (ImageButton) bindings[2], (ImageView) bindings[4], (LinearLayout) bindings[8], (RecyclerView) bindings[6], (SwipeRefreshLayout) bindings[5], (TitleBar) bindings[7], (TextView) bindings[3], (SuperTextView) bindings[10]);
		this.inputEdit.setTag(null);
		this.sendButton.setTag(null);
		this.emptyImage.setTag(null);
		this.mRoot = (LinearLayout) bindings[0];
		this.mRoot.setTag(null);
		this.recyclerView.setTag(null);
		this.refreshLayout.setTag(null);
		this.emptyText.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
	{
		// Each localFieldId is the slot its observable was registered under in executeBindings, so
		// each cast matches what was stored there; unknown IDs return false and cause no rebind.
		switch (localFieldId) {
			case 0 :
				return onChangeVmLoading(((ObservableBoolean) object), fieldId);
			case 1 :
				return onChangeVmThrowable(((ObservableField<Throwable>) object), fieldId);
			case 2 :
				return onChangeVmData(((ObservableArrayList<?>) object), fieldId);
			case 3 :
				return onChangeVmLoadData(((ObservableArrayList<?>) object), fieldId);
			case 4 :
				return onChangeVmIsLode(((ObservableBoolean) object), fieldId);
		}
		return false;
	}
	@SuppressWarnings("unchecked")
	private boolean onChangeVmLoading(ObservableBoolean object, int fieldId) {
		// fieldId 0 is what ViewDataBinding passes when the whole observable changed, whether by
		// set on an ObservableBoolean or ObservableField or by a list change; other property IDs
		// are ignored.
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	@SuppressWarnings("unchecked")
	private boolean onChangeVmThrowable(ObservableField<Throwable> object, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	@SuppressWarnings("unchecked")
	private boolean onChangeVmData(ObservableArrayList<?> object, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}
	@SuppressWarnings("unchecked")
	private boolean onChangeVmLoadData(ObservableArrayList<?> object, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}
	@SuppressWarnings("unchecked")
	private boolean onChangeVmIsLode(ObservableBoolean object, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}
	@Override
	public void setClickListener(View.OnClickListener ClickListener)
	{
		this.clickListener = ClickListener;
		synchronized (this) {
			// Bit 0x20 lies only in mask 0xa0, so this rebind touches the four click targets and
			// does not re-read the view model.
			mDirtyFlags |= 0x20L;
		}
		// 5 matches the setVariable case for the listener.
		notifyPropertyChanged(5);
		super.requestRebind();
	}
	@Override
	public void setViewModel(BaseMsListViewModel ViewModel)
	{
		this.viewModel = ViewModel;
		synchronized (this) {
			// Bit 0x40 is in both 0xc1 and 0xde, so a new view model makes the next pass re-read
			// and re-register all five observables.
			mDirtyFlags |= 0x40L;
		}
		// 31 matches the setVariable case for the view model.
		notifyPropertyChanged(31);
		super.requestRebind();
	}
	@Override
	public boolean setVariable(int variableId, Object variable)
	{
		// Any other ID returns false; a wrong type for a known ID throws ClassCastException at the
		// cast.
		switch (variableId) {
			case 5 :
				setClickListener(((View.OnClickListener) variable));
				break;
			case 31 :
				setViewModel(((BaseMsListViewModel) variable));
				break;
			default :
				return false;
		}
		return true;
	}
	@Override
	protected void executeBindings()
	{
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.Throwable viewModelThrowable = null;
		ObservableArrayList viewModelData = null;
		ObservableArrayList viewModelLoadData = null;
		android.view.View.OnClickListener clickListener = this.clickListener;
		int viewModelPageSize = 0;
		com.dratavan.erban.base.BaseMsListViewModel viewModel = this.viewModel;
		boolean viewModelLoadingGet = false;
		boolean viewModelIsLodeGet = false;
		androidx.databinding.ObservableField<java.lang.Throwable> viewModelThrowableField = null;
		androidx.databinding.ObservableBoolean viewModelLoading = null;
		androidx.databinding.ObservableArrayList viewModelData2 = null;
		androidx.databinding.ObservableArrayList viewModelLoadData2 = null;
		androidx.databinding.ObservableBoolean viewModelIsLode = null;
		int viewModelPageSize2 = 0;
		// 0xdf is every bit except the listener bit 0x20; when only the listener changed, no
		// view-model field is read and the locals keep their defaults, which then go unused
		// because the 0xde and 0xc1 blocks below are skipped too.
		if ((dirtyFlags & 0xdf) != 0) {
			// 0xc1 is invalidate-all 0x80, view model 0x40 and loading 0x1. E.g. flags 0x1 after
			// loading toggles: 0x1 & 0xc1 is nonzero but 0x1 & 0xde is zero, so only the refresh
			// indicator updates.
			if ((dirtyFlags & 0xc1) != 0) {
				if (viewModel != null) {
					viewModelLoading = viewModel.loading;
				}
				// With a null view model the slot is registered with null, which drops the
				// listener on the previous model's observable.
				updateRegistration(0, viewModelLoading);
				if (viewModelLoading != null) {
					viewModelLoadingGet = viewModelLoading.get();
				}
			}
			// 0xde is 0x80, 0x40, 0x10, 0x8, 0x4 and 0x2; a change to any input of bindRvData
			// re-reads all five, since the list binding takes them together.
			if ((dirtyFlags & 0xde) != 0) {
				if (viewModel != null) {
					viewModelThrowableField = viewModel.throwable;
					viewModelData2 = viewModel.data;
					viewModelLoadData2 = viewModel.loadData;
					viewModelIsLode = viewModel.isLode;
					// pageSize is a plain int field, so a change to it is only picked up on a pass
					// where some bit in 0xde is set.
					viewModelPageSize2 = viewModel.pageSize;
				}
				updateRegistration(1, viewModelThrowableField);
				updateRegistration(2, viewModelData2);
				updateRegistration(3, viewModelLoadData2);
				updateRegistration(4, viewModelIsLode);
				if (viewModelThrowableField != null) {
					viewModelThrowable = viewModelThrowableField.get();
				}
				if (viewModelIsLode != null) {
					viewModelIsLodeGet = viewModelIsLode.get();
				}
				viewModelData = viewModelData2;
				viewModelLoadData = viewModelLoadData2;
				viewModelPageSize = viewModelPageSize2;
			}
		}
		// 0xa0 is the listener bit 0x20 plus invalidate-all 0x80; swapping the view model alone
		// does not reapply the listener.
		if ((dirtyFlags & 0xa0) != 0) {
			this.inputEdit.setOnClickListener(clickListener);
			this.sendButton.setOnClickListener(clickListener);
			this.emptyImage.setOnClickListener(clickListener);
			this.emptyText.setOnClickListener(clickListener);
		}
		if ((dirtyFlags & 0xde) != 0) {
			// When the view model is null, both lists and the throwable are passed as null, isLode
			// as false and page size as 0.
			RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowable, viewModelPageSize, null);
		}
		if ((dirtyFlags & 0xc1) != 0) {
			// Falls back to false when the view model or its loading field is null.
			this.refreshLayout.setRefreshing(viewModelLoadingGet);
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
			// 0x80 alone suffices because every mask in executeBindings includes it, so the next
			// pass re-reads everything and reapplies the listener.
			mDirtyFlags = 0x80L;
		}
		requestRebind();
	}
}
