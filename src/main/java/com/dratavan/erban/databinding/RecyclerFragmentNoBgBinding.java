/*
 * Binds a list view model to a swipe-refresh list. The loading flag drives the refresh spinner,
 * and the data, load data, load-more flag, error and page size go to RvAdapter.bindRvData. Five
 * observable fields of the model are local fields 0 to 4, and onFieldChange routes a change to a
 * handler that sets the matching bit 0 to 4. setViewModel sets bit 5 and invalidateAll bit 6.
 * executeBindings re-registers and reads the dirty groups, then updates the spinner on bits 0, 5
 * or 6 and the list on bits 1 to 6.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMsListViewModel;
import com.dratavan.erban.bindadapter.RvAdapter;
import com.dratavan.erban.common.widget.StatusLayout;

public class RecyclerFragmentNoBgBinding extends MsListBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * The root view is a StatusLayout, kept here only to clear its tag.
     */
    private final StatusLayout statusLayout;
    // bit set of bindings still to be applied; -1 marks everything as dirty
    private long dirtyFlags = -1L;

    static {
        viewsWithIds.put(R.id.ll_empty_content, 3);
    }

    public RecyclerFragmentNoBgBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, includedLayouts, viewsWithIds));
    }

    /**
     * fieldId 0 is the whole-object change an observable reports on set; other field ids are
     * ignored.
     */
    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (32 != variableId) {
            return false;
        }
        setViewModel((BaseMsListViewModel) value);
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 64 is bit 6, which is inside masks 127, 97 and 126, so a full invalidation
            // refreshes both the spinner and the list.
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    private RecyclerFragmentNoBgBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed local fields, matching ids 0 to 4 in updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 5, (LinearLayout) bindings[3], (RecyclerView) bindings[2], (SwipeRefreshLayout) bindings[1]);
        this.statusLayout = (StatusLayout) bindings[0];
        this.statusLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(BaseMsListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 5 is in both masks 97 and 126, because a new model can change every field at
            // once.
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    private boolean onChangeDataChanged(ObservableArrayList<Object> loadData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is loading, 1 throwable, 2 isLode, 3 data and 4 loadData. A true result makes
        // the base class request a rebind.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        if (localFieldId != 4) {
                            return false;
                        }
                        return onChangeDataChanged((ObservableArrayList) object, fieldId);
                    }
                    return onChangeDataList((ObservableArrayList) object, fieldId);
                }
                return onChangeIsLode((ObservableBoolean) object, fieldId);
            }
            return onChangeThrowable((ObservableField) object, fieldId);
        }
        return onChangeLoading((ObservableBoolean) object, fieldId);
    }

    private boolean onChangeThrowable(ObservableField<Throwable> throwable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeIsLode(ObservableBoolean IsLode, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeDataList(ObservableArrayList<Object> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once so one pass uses a single model.
        BaseMsListViewModel baseMsListViewModel = this.viewModel;
        ObservableArrayList dataList = null;
        ObservableArrayList loadData = null;
        boolean isLoadMoreEnable = false;
        Throwable dataError = null;
        int pageSize = 0;
        boolean isLoading = false;
        // Mask 127 covers bits 0 to 6, so any change enters this block.
        if ((dirtyFlags2 & 127) != 0) {
            // bits 0 and 5: loading state or view model changed
            if ((dirtyFlags2 & 97) != 0) {
                ObservableBoolean loading = baseMsListViewModel != null ? baseMsListViewModel.loading : null;
                // Re-registering moves the listener to the current model's field, or drops it when
                // there is none, so a replaced model's field stops causing rebinds.
                updateRegistration(0, loading);
                if (loading != null) {
                    isLoading = loading.get();
                }
            }
            // bits 1 to 5: list state or view model changed
            if ((dirtyFlags2 & 126) != 0) {
                ObservableField throwable = null;
                ObservableBoolean isLode = null;
                if (baseMsListViewModel != null) {
                    throwable = baseMsListViewModel.throwable;
                    isLode = baseMsListViewModel.isLode;
                    dataList = baseMsListViewModel.data;
                    pageSize = baseMsListViewModel.pageSize;
                    loadData = baseMsListViewModel.loadData;
                }
                // All four are registered even when null, so a field of a replaced model is
                // unregistered too.
                updateRegistration(1, throwable);
                updateRegistration(2, isLode);
                updateRegistration(3, dataList);
                updateRegistration(4, loadData);
                if (throwable != null) {
                    dataError = (Throwable) throwable.get();
                }
                if (isLode != null) {
                    isLoadMoreEnable = isLode.get();
                }
            }
        }
        if ((126 & dirtyFlags2) != 0) {
            // Example: a change to throwable alone sets bit 1. Then 126 & 2 = 2, so the list is
            // rebound with all five values re-read, while 97 & 2 = 0 leaves the spinner untouched.
            RvAdapter.bindRvData(this.recyclerView, dataList, loadData, isLoadMoreEnable, dataError, pageSize, null);
        }
        if ((dirtyFlags2 & 97) != 0) {
            // Runs on bit 0, 5 or 6, so a new model or full invalidation also resets the spinner.
            this.swipeRefresh.setRefreshing(isLoading);
        }
    }
}
