/*
 * Binds a BaseListViewModel and a click listener to a refreshable prize list with a back button.
 * setViewModel marks bit 64 and setClickListener marks bit 32. The view model's loading,
 * throwable, isLode, data and loadData observables are registered as local fields 0 to 4 and mark
 * bits 1, 2, 4, 8 and 16 when they change. executeBindings re-reads only the groups those bits
 * select. The loading flag drives the refresh spinner, the other four plus pageSize go together to
 * RvAdapter.bindRvData, and the listener goes on the back button.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseListViewModel;
import com.dratavan.erban.bindadapter.RvAdapter;

public class HonourBoxPrizeBinding extends HonourBoxPrizeBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;
    /**
     * Bits 1 to 16 are the observables, 32 the listener, 64 the view model and 128 a full rebind
     * from invalidateAll.
     */
    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;

    public HonourBoxPrizeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: slot 0 is the ConstraintLayout root, and slots 4 to 6 are the ids mapped in
        // viewIdMap below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIdMap));
    }

    private HonourBoxPrizeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of registered observables, matching ids 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5
                , (ImageButton) bindings[1]
                , (ImageView) bindings[4]
                , (ImageView) bindings[5]
                , (RecyclerView) bindings[3]
                , (SwipeRefreshLayout) bindings[2]
                , (TextView) bindings[6]
        );
        // Replaced at once by invalidateAll, which leaves bit 128 as the only pending work.
        this.dirtyFlags = -1L;
        this.btnBack.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvList.setTag(null);
        this.srlRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so changes that arrive during the pass
        // set new bits for a later pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        boolean loadeLoadData = false;
        ObservableArrayList loadDataList = null;
        ObservableArrayList itemDataList = null;
        ObservableBoolean loadedObserver = null;
        int loadDataMax = 0;
        Throwable throwable = null;
        ObservableBoolean loadingObserver = null;
        boolean loadingLoading = false;
        ObservableField throwableObservable = null;
        BaseListViewModel viewModel = this.viewModel;
        // 223 is every bit up to 128 except 32, so a listener change alone skips all view model
        // reads.
        if ((dirtyFlags & 223L) != 0L) {
            // 193 = 128 | 64 | 1, so loading is re-read on a full rebind, a new view model or its
            // own change. With a null view model it stays false and the spinner is turned off.
            if ((dirtyFlags & 193L) != 0L) {
                if (viewModel != null) {
                    loadingObserver = viewModel.loading;
                }
                updateRegistration(0, loadingObserver);
                if (loadingObserver != null) {
                    loadingLoading = loadingObserver.get();
                }
            }
            // 222 = 128 | 64 | 16 | 8 | 4 | 2. For example, an item added to data sets bit 8. That
            // re-reads and re-registers all list inputs and calls bindRvData once with their
            // current values.
            if ((dirtyFlags & 222L) != 0L) {
                if (viewModel != null) {
                    throwableObservable = viewModel.throwable;
                    loadedObserver = viewModel.isLode;
                    itemDataList = viewModel.data;
                    // pageSize is a plain int, so a change to it is only picked up when one of the
                    // bits in 222 is set.
                    loadDataMax = viewModel.pageSize;
                    loadDataList = viewModel.loadData;
                }
                updateRegistration(1, throwableObservable);
                updateRegistration(2, loadedObserver);
                updateRegistration(3, itemDataList);
                updateRegistration(4, loadDataList);
                // throwable is cast from a raw ObservableField, and a null field or a null value
                // leaves it null.
                if (throwableObservable != null) {
                    throwable = (Throwable) throwableObservable.get();
                }
                if (loadedObserver != null) {
                    loadeLoadData = loadedObserver.get();
                }
            }
        }
        // 160 = 128 | 32, so the back button's listener is re-applied on a full rebind or a new
        // listener, not on view model changes.
        if ((dirtyFlags & 160L) != 0L) {
            this.btnBack.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 222L) != 0L) {
            RvAdapter.bindRvData(this.rvList, itemDataList, loadDataList, loadeLoadData, throwable, loadDataMax, null);
        }
        if ((dirtyFlags & 193L) != 0L) {
            this.srlRefresh.setRefreshing(loadingLoading);
        }
    }

    /**
     * Bit 128 is in all three write masks, so the next pass rewrites every bound view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 128L;
        }
        requestRebind();
    }

    /**
     * localFieldId follows the updateRegistration calls: 0 loading, 1 throwable, 2 isLode, 3 data,
     * 4 loadData. The handlers below map them to bits 1, 2, 4, 8 and 16.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changeResult = false;
        switch(localFieldId) {
            case 0:
                changeResult = onLoadingChanged((ObservableBoolean)object, fieldId);
                break;
            case 1:
                changeResult = onThrowableChanged((ObservableField<Throwable>)object, fieldId);
                break;
            case 2:
                changeResult = onLoadeChanged((ObservableBoolean)object, fieldId);
                break;
            case 3:
                changeResult = onListChanged((ObservableArrayList<Object>)object, fieldId);
                break;
            case 4:
                changeResult = onLoadDataChanged((ObservableArrayList<Object>)object, fieldId);
                break;
            default:
                changeResult = false;
                break;
        }
        return changeResult;
    }

    private boolean onLoadingChanged(ObservableBoolean field, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onThrowableChanged(ObservableField<Throwable> field, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 2L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onLoadeChanged(ObservableBoolean field, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 4L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * loadData is field 4 and marks bit 16. data, handled next, is field 3 and marks bit 8.
     */
    private boolean onLoadDataChanged(ObservableArrayList<Object> field, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 16L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onListChanged(ObservableArrayList<Object> field, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 8L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Id 5 takes the click listener and id 32 the view model. Any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }  else if (32 == variableId) {
            setViewModel((BaseListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Bit 64 is in the 193 and 222 masks. A new view model therefore re-reads loading and all list
     * inputs, and its observables replace the old model's registrations.
     */
    @Override
    public void setViewModel(@Nullable BaseListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    static {
        includes = null;
        // Slots 4 to 6 hold iv_icon, iv_title and tv_tips, which reach the parent as the two
        // ImageViews and the TextView. None of them is written by executeBindings.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.iv_icon, 4);
        viewIdMap.put(R.id.iv_title, 5);
        viewIdMap.put(R.id.tv_tips, 6);
    }
}
