package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.base.BaseListViewModel;
import com.dratavan.erban.bindadapter.RvAdapter;

/**
 * Binding of layout fragment_rexylerview_bind (created by DataBinderMapperImpl), the concrete RecyclerFragmentBaseBinding. Its views are found by their
 * binding tags: the root is slot 0 and the views follow in the order of the fields. The view
 * model's lists feed the list's adapter and its loading flag the refresh spinner, as in the other
 * refresh-list layouts.
 */
public class RecyclerFragmentBinding extends RecyclerFragmentBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final View mboundView0;
    private long mDirtyFlags = -1L;

    public RecyclerFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RecyclerFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // local fields: 0 loading, 1 throwable, 2 isLode, 3 data, 4 loadData
        super(bindingComponent, root, 5,
                (androidx.recyclerview.widget.RecyclerView) bindings[1],
                (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (32 == variableId) {
            setViewModel((com.dratavan.erban.base.BaseListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(com.dratavan.erban.base.BaseListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    /** A whole-value change (fieldId 0) of local field n marks flag 1 << n. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId < 0 || localFieldId > 4 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseListViewModel viewModel = this.viewModel;
        ObservableBoolean loading = null;
        ObservableField<Throwable> throwable = null;
        ObservableBoolean isLode = null;
        ObservableArrayList data = null;
        ObservableArrayList loadData = null;
        int pageSize = 0;
        // 0x61: loading changed, view model replaced, or full rebind
        if ((dirtyFlags & 0x61L) != 0) {
            if (viewModel != null) {
                loading = viewModel.loading;
            }
            updateRegistration(0, (Observable) loading);
            refreshLayout.setRefreshing(loading != null && loading.get());
        }
        // 0x7e: any list input changed, view model replaced, or full rebind
        if ((dirtyFlags & 0x7eL) != 0) {
            if (viewModel != null) {
                throwable = viewModel.throwable;
                isLode = viewModel.isLode;
                data = viewModel.data;
                loadData = viewModel.loadData;
                pageSize = viewModel.pageSize;
            }
            updateRegistration(1, throwable);
            updateRegistration(2, isLode);
            updateRegistration(3, data);
            updateRegistration(4, loadData);
            RvAdapter.bindRvData(recyclerView, data, loadData, isLode != null && isLode.get(),
                    throwable == null ? null : throwable.get(), pageSize, null);
        }
    }
}
