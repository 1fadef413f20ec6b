/*
 * Connects a list screen's back button, RecyclerView and SwipeRefreshLayout to a BaseListViewModel
 * and a click listener. Setters and observable callbacks only OR a bit into mDirtyFlags under the
 * object lock and request a rebind; executeBindings later takes and clears the bits and, by mask,
 * re-reads only what changed. Five observables of the view model are registered in slots 0 to 4,
 * and onFieldChange maps each slot back to its bit, so a change in any of them triggers a partial
 * rebind without the view model being set again.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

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

public class ListRefreshBinding extends BaseListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No included layouts; the icon, title image and tips text have ids but no expressions and sit
     * at slots 4 to 6.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_icon, 4);
        sViewsWithIds.put(R.id.iv_title, 5);
        sViewsWithIds.put(R.id.tv_tips, 6);
    }

    // Dirty bits: 0x1 loading, 0x2 throwable, 0x4 isLode, 0x8 data, 0x10 loadData,
    // 0x20 click listener, 0x40 view model, 0x80 invalidate all
    private long mDirtyFlags;
    /**
     * Root ConstraintLayout from slot 0, kept only so its layout tag can be cleared.
     */
    private final ConstraintLayout mRoot;

    public ListRefreshBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: 0 is the root, 1 to 3 the back button, refresh layout and list, 4 to 6 the
        // id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ListRefreshBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots used with updateRegistration, one per view model
        // field watched in executeBindings.
        super(bindingComponent, root, 5
                , (ImageButton) bindings[1]
                , (ImageView) bindings[4]
                , (ImageView) bindings[5]
                , (RecyclerView) bindings[3]
                , (SwipeRefreshLayout) bindings[2]
                , (TextView) bindings[6]
        );
        // Starts with every bit set; invalidateAll narrows it to 0x80, which every mask in
        // executeBindings contains, so the first pass binds everything.
        this.mDirtyFlags = -1L;
        this.btnBack.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.rvList.setTag(null);
        this.srlRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        // Id 5 is the click listener and 32 the view model; any other id returns false, and a
        // value of the wrong type fails the cast.
        if (5 == variableId) {
            setClickListener((OnClickListener) value);
        } else if (32 == variableId) {
            setViewModel((BaseListViewModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, so these cases must stay in step
        // with the registrations in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeModelLoading((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeModelThrowable((ObservableField<Throwable>) object, fieldId);
            case 2:
                return onChangeModelIsLode((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeModelData((ObservableArrayList) object, fieldId);
            case 4:
                return onChangeModelLoadData((ObservableArrayList) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelLoading(ObservableBoolean modelLoading, int fieldId) {
        // fieldId 0 is the whole-value change these observables report; returning true makes the
        // framework request a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelThrowable(ObservableField<Throwable> modelThrowable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelIsLode(ObservableBoolean modelIsLode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelData(ObservableArrayList modelData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelLoadData(ObservableArrayList modelLoadData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        // notifyPropertyChanged tells observers of this binding that the variable changed, and
        // requestRebind schedules a pass that will see bit 0x20.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setViewModel(BaseListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a change arriving while the views are updated
        // sets fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        final OnClickListener clickListener = this.clickListener;
        final BaseListViewModel viewModel = this.viewModel;

        // 0xa0 is the listener bit plus invalidate-all; 0xdf is every bit except the listener.
        // Example: a new listener alone gives 0x20, which passes only 0xa0, so just the back
        // button is touched.
        long dirtyFlagsOr = dirtyFlags & 0xa0;
        long dirtyFlagsAnd = dirtyFlags & 0xdf;

        ObservableBoolean liveDataLoading = null;
        ObservableArrayList liveDataLoadData = null;
        ObservableField<Throwable> liveDataThrowable = null;
        ObservableBoolean liveDataIsLode = null;
        ObservableArrayList liveDataData = null;
        boolean liveDataLoadingGet = false;
        boolean liveDataIsLodeGet = false;
        Throwable liveDataThrowableGet = null;
        // These defaults reach the views when the view model is null: null lists and throwable,
        // false flags and page size 0.
        int liveDataPageSize = 0;

        if (dirtyFlagsAnd != 0) {

            // 0xc1 is invalidate-all, a new view model or a loading change. Registering slot 0
            // again moves the listener to the current observable, and registering null drops the
            // old one.
            if ((dirtyFlags & 0xc1) != 0) {
                if (viewModel != null) {
                    liveDataLoading = viewModel.loading;
                }
                updateRegistration(0, liveDataLoading);
                if (liveDataLoading != null) {
                    liveDataLoadingGet = liveDataLoading.get();
                }
            }

            // 0xde covers invalidate-all, a new view model and the throwable, isLode, data and
            // loadData bits. pageSize is a plain int with no registration, so a new value is
            // picked up only when one of these bits causes a pass.
            if ((dirtyFlags & 0xde) != 0) {

                if (viewModel != null) {
                    liveDataThrowable = viewModel.throwable;
                    liveDataIsLode = viewModel.isLode;
                    liveDataData = viewModel.data;
                    liveDataPageSize = viewModel.pageSize;
                    liveDataLoadData = viewModel.loadData;
                }
                updateRegistration(1, liveDataThrowable);
                updateRegistration(2, liveDataIsLode);
                updateRegistration(3, liveDataData);
                updateRegistration(4, liveDataLoadData);

                if (liveDataThrowable != null) {
                    liveDataThrowableGet = liveDataThrowable.get();
                }
                if (liveDataIsLode != null) {
                    liveDataIsLodeGet = liveDataIsLode.get();
                }
            }
        }
        if (dirtyFlagsOr != 0) {
            this.btnBack.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xde) != 0) {
            // All list state goes over together; for example, a data change (0x8) passes 0xde but
            // not 0xc1, so the refresh spinner is left as it is.
            RvAdapter.bindRvData(this.rvList, liveDataData, liveDataLoadData, liveDataIsLodeGet, liveDataThrowableGet, liveDataPageSize, null);
        }
        if ((dirtyFlags & 0xc1) != 0) {
            // The spinner follows the loading flag read above.
            this.srlRefresh.setRefreshing(liveDataLoadingGet);
        }
    }
}
