/*
 * Connects a list screen (a title bar, a SwipeRefreshLayout and a RecyclerView) to a
 * BaseListViewModel. Setting the view model (id 32) or calling invalidateAll sets dirty bits.
 * executeBindings reads the model's loading flag, error, has-more flag, two observable lists, page
 * size and listeners. It re-registers the five observables in local field slots 0 to 4 and passes
 * the values to RvAdapter.bindRvData, RvAdapter.refresh and setRefreshing. After that, a change in
 * any registered observable comes in through onFieldChange, which sets only that observable's bit,
 * so the next pass redoes only the calls that depend on it.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;

public class RefreshListBinding extends BaseRefreshListBinding {
        private static final ViewDataBinding.IncludedLayouts sIncludes;
        private static final SparseIntArray sViewIds;
        static {
            sIncludes = null;
            sViewIds = new SparseIntArray();
            // Only the title bar is found by id (slot 3). Slots 1 and 2, the refresh layout and
            // recycler view, are filled from their binding tags, which the constructor clears.
            sViewIds.put(R.id.title_bar, 3);
        }
        private final android.widget.LinearLayout rootLayout;
        private long dirtyFlags = -1;

        public RefreshListBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 slots are root 0, refresh layout 1, recycler view 2 and title bar 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewIds));
    }
    private RefreshListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable slots (0 to 4) that updateRegistration uses in
        // executeBindings.
        super(bindingComponent, root, 5
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (com.dratavan.erban.base.TitleBar) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 32 is the same id that setViewModel passes to notifyPropertyChanged. An object of the
        // wrong type with id 32 makes the cast throw.
        if (32 == variableId) {
            setViewModel((com.dratavan.erban.base.BaseListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x40 is the invalidate-all bit. It falls inside every mask executeBindings tests
            // (0x7f, 0x61, 0x7e, 0x60), so a full invalidation runs every read and every view
            // call.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(com.dratavan.erban.base.BaseListViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x20 is also inside all four masks, so a new view model re-reads every field and
            // re-registers every observable.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    /**
     * This handles slot 4, which executeBindings registers to viewModel.loadData, and sets 0x10.
     * Only fieldId 0 marks the bit; any other id returns false and asks for no rebind.
     */
    private boolean onRefreshDataChanged(androidx.databinding.ObservableArrayList refreshData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
            return false;
    }
    /**
     * This handles slot 3, which is registered to viewModel.data, and sets 0x8. 0x8 only passes
     * the 0x7e mask, so bindRvData runs without a refresh-listener or setRefreshing call.
     */
    private boolean onListChanged(androidx.databinding.ObservableArrayList list, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
            return false;
    }
    /**
     * This handles slot 0, which is registered to viewModel.loading, and sets 0x1.
     */
    private boolean onLoadingChanged(androidx.databinding.ObservableBoolean loading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
            return false;
    }
    /**
     * This handles slot 1, which is registered to viewModel.throwable, and sets 0x2.
     */
    private boolean onErrorChanged(androidx.databinding.ObservableField<java.lang.Throwable> error, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
            return false;
    }
    /**
     * This handles slot 2, which is registered to viewModel.isLode, and sets 0x4.
     */
    private boolean onHasMoreChanged(androidx.databinding.ObservableBoolean hasMore, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case number is the slot index given to updateRegistration. For example, a loading
        // change arrives as localFieldId 0, goes to onLoadingChanged and sets 0x1. Since 0x1 &
        // 0x61 is nonzero but 0x1 & 0x7e and 0x1 & 0x60 are zero, the next pass only calls
        // setRefreshing.
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onErrorChanged((androidx.databinding.ObservableField) object, fieldId);
            case 2 :
                return onHasMoreChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onListChanged((androidx.databinding.ObservableArrayList) object, fieldId);
            case 4 :
                return onRefreshDataChanged((androidx.databinding.ObservableArrayList) object, fieldId);
        }
        // A slot outside 0 to 4 is reported as not handled.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean loading = null;
        int viewModelPageSize = 0;
        com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener viewModelLoadMoreListener = null;
        androidx.databinding.ObservableField error = null;
        androidx.databinding.ObservableArrayList refreshData = null;
        androidx.databinding.ObservableArrayList viewModelLoadData = null;
        java.lang.Throwable errorGet = null;
        boolean hasMoreGet = false;
        androidx.databinding.ObservableBoolean hasMore = null;
        com.dratavan.erban.base.BaseListViewModel viewModel = mViewModel;
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener viewModelOnRefreshListener = null;
        boolean loadingGet = false;

        // 0x7f is all seven bits together, so this guards every read below.
        if ((dirtyFlags & 0x7fL) != 0) {
                        // 0x61 is the loading bit, the view model bit and the invalidate-all bit.
                        if ((dirtyFlags & 0x61L) != 0) {

                                if (viewModel != null) {
                                    // read viewModel.loading
                                    loading = viewModel.loading;
                                }
                        // This runs even when loading is null, as it is with no view model.
                        // Registering null removes whatever listener was left in slot 0 from an
                        // earlier model.
                        updateRegistration(0, loading);


                                if (loading != null) {
                                    // read viewModel.loading.get()
                                    loadingGet = loading.get();
                                }
                        }
                        // 0x7e is every bit except loading. For example, a change to throwable
                        // alone (0x2) re-reads all six fields here and calls bindRvData with all
                        // of them.
                        if ((dirtyFlags & 0x7eL) != 0) {

                                if (viewModel != null) {
                                    // read viewModel.throwable
                                    error = viewModel.throwable;
                                    // read viewModel.loadMoreListener
                                    viewModelLoadMoreListener = viewModel.loadMoreListener;
                                    // read viewModel.isLode
                                    hasMore = viewModel.isLode;
                                    // read viewModel.data
                                    refreshData = viewModel.data;
                                    // read viewModel.pageSize
                                    viewModelPageSize = viewModel.pageSize;
                                    // read viewModel.loadData
                                    viewModelLoadData = viewModel.loadData;
                                }
                        // Each value goes back into its own slot. A null value removes the earlier
                        // registration, so changes from an old model stop reaching this binding.
                        updateRegistration(1, error);
                        updateRegistration(2, hasMore);
                        updateRegistration(3, refreshData);
                        updateRegistration(4, viewModelLoadData);


                                // With no model or no throwable field, errorGet stays null and
                                // hasMoreGet stays false for bindRvData.
                                if (error != null) {
                                    // read viewModel.throwable.get()
                                    errorGet = (java.lang.Throwable) error.get();
                                }


                                if (hasMore != null) {
                                    // read viewModel.isLode.get()
                                    hasMoreGet = hasMore.get();
                                }
                        }
                        // 0x60 is only the view model bit and the invalidate-all bit.
                        // onRefreshListener is a plain field with no registration, so it is
                        // re-read only when the model itself is replaced.
                        if ((dirtyFlags & 0x60L) != 0) {



                                if (viewModel != null) {
                                    // read viewModel.onRefreshListener
                                    viewModelOnRefreshListener = viewModel.onRefreshListener;
                                }
                        }
        }
        if ((dirtyFlags & 0x7eL) != 0) {

            // With a null view model this is still called, with null lists, null error, false,
            // page size 0 and a null listener.
            com.dratavan.erban.bindadapter.RvAdapter.bindRvData(this.recyclerView, refreshData, viewModelLoadData, hasMoreGet, errorGet, viewModelPageSize, viewModelLoadMoreListener);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            com.dratavan.erban.bindadapter.RvAdapter.refresh(this.refreshLayout, viewModelOnRefreshListener);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // loadingGet stays false when either the model or its loading field is null, so the
            // refresh indicator is turned off.
            this.refreshLayout.setRefreshing(loadingGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.throwable
        flag 2 (0x4L): viewModel.isLode
        flag 3 (0x8L): viewModel.data
        flag 4 (0x10L): viewModel.loadData
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
