/*
 * Concrete binding for a song selection screen that drives a pull-to-refresh list from a
 * BaseMsListViewModel and a click listener. Two variables are set through setListener and
 * setViewModel, with ids 5 and 31. Five observables read from the view model (loading, throwable,
 * data, loadData and isLode) are registered in local slots 0 to 4, so each change flips its own
 * dirty bit through onFieldChange. executeBindings copies and clears the bits under the lock, then
 * uses bit masks to re-read and re-apply only what is affected: the listener on two views, the
 * list through RvAdapter.bindRvData, and the refresh spinner.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMsListViewModel;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bindadapter.RvAdapter;

public class KtvSelectSongBinding extends KtvSelectSongBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 5, the title bar, is found by id and keeps its tag. Slots 0 to 4 are found by
        // binding tag and are cleared below.
        sViewsWithIds.put(R.id.title_bar, 5);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public KtvSelectSongBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private KtvSelectSongBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the local field count: one observable slot for each of the five observed view-model
        // members.
        super(bindingComponent, root, 5
            , (LinearLayout) bindings[1]
            , (RecyclerView) bindings[3]
            , (SuperTextView) bindings[4]
            , (SwipeRefreshLayout) bindings[2]
            , (TitleBar) bindings[5]
            );
        this.rootLayout.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.emptyText.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-rebind bit. It falls inside every mask in executeBindings, so
                // the first pass sets everything.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else if (31 == variableId) {
            setViewModel((BaseMsListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x20 is in mask 0xa0 only, so a new listener re-wires the clicks without
            // re-reading the view model.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.dratavan.erban.base.BaseMsListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is in masks 0xc1 and 0xde, so a new view model re-reads every observable,
            // re-registers all five slots and re-applies the list and refresh state. It does not
            // re-apply the listener.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings; the library requests
        // a rebind only when this returns true.
        switch (localFieldId) {
            case 0 :
                return onChangeModelLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelThrowable((androidx.databinding.ObservableField<java.lang.Throwable>) object, fieldId);
            case 2 :
                return onChangeModelData((androidx.databinding.ObservableArrayList<java.lang.Object>) object, fieldId);
            case 3 :
                return onChangeModelLoadData((androidx.databinding.ObservableArrayList<java.lang.Object>) object, fieldId);
            case 4 :
                return onChangeModelIsLode((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Sets 0x1; of the inner masks only 0xc1 contains it, so a loading change updates the refresh
     * spinner alone.
     */
    private boolean onChangeModelLoading(androidx.databinding.ObservableBoolean ModelLoading, int fieldId) {
        // Observable changes arrive with fieldId 0; any other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x2, 0x4, 0x8 and 0x10 all fall in mask 0xde. A change to any one of them re-reads all four
     * plus pageSize and calls bindRvData once with the full set.
     */
    private boolean onChangeModelThrowable(androidx.databinding.ObservableField<java.lang.Throwable> ModelThrowable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelData(androidx.databinding.ObservableArrayList<java.lang.Object> ModelData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLoadData(androidx.databinding.ObservableArrayList<java.lang.Object> ModelLoadData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIsLode(androidx.databinding.ObservableBoolean ModelIsLode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean modelLoading = null;
        java.lang.Throwable modelThrowableGet = null;
        int viewModelPageSize = 0;
        BaseMsListViewModel viewModel = mViewModel;
        ObservableArrayList<java.lang.Object> modelData = null;
        ObservableArrayList<java.lang.Object> modelLoadData = null;
        android.view.View.OnClickListener listener = mListener;
        ObservableField<java.lang.Throwable> modelThrowable = null;
        ObservableBoolean modelIsLode = null;
        boolean refreshLayoutIsRefreshing = false;
        boolean modelIsLodeGet = false;

        // 0xdf is every bit except the listener's 0x20, so a listener-only change skips all
        // view-model reads. For example, flags 0x20 give 0x20 & 0xdf = 0, while 0x20 & 0xa0 is
        // nonzero, so only the two click listeners are set.
        if ((dirtyFlags & 0xdfL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        modelLoading = viewModel.loading;
                    }
                    // Registering null, when the view model or its field is null, drops whatever
                    // slot 0 observed before, so a replaced model stops triggering rebinds.
                    updateRegistration(0, modelLoading);

                    if (modelLoading != null) {
                        // read viewModel.loading.get()
                        refreshLayoutIsRefreshing = modelLoading.get();
                    }
            }
            if ((dirtyFlags & 0xdeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.throwable
                        modelThrowable = viewModel.throwable;
                        // read viewModel.data
                        modelData = viewModel.data;
                        // read viewModel.loadData
                        modelLoadData = viewModel.loadData;
                        // read viewModel.isLode
                        modelIsLode = viewModel.isLode;
                        // read viewModel.pageSize
                        viewModelPageSize = viewModel.pageSize;
                    }
                    // All four slots are re-registered together. pageSize is a plain field, so a
                    // change to it alone is picked up only when another bit in 0xde triggers this
                    // block.
                    updateRegistration(1, modelThrowable);
                    updateRegistration(2, modelData);
                    updateRegistration(3, modelLoadData);
                    updateRegistration(4, modelIsLode);

                    if (modelThrowable != null) {
                        // read viewModel.throwable.get()
                        modelThrowableGet = modelThrowable.get();
                    }
                // With no view model these stay at their defaults: a null throwable, null lists,
                // pageSize 0 and isLode false.
                if (modelIsLode != null) {
                    // read viewModel.isLode.get()
                    modelIsLodeGet = modelIsLode.get();
                }
            }
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            this.rootLayout.setOnClickListener(listener);
            this.emptyText.setOnClickListener(listener);
        }
        if ((dirtyFlags & 0xdeL) != 0) {

            // The last argument is always null here, and all list state goes to RvAdapter in one
            // call.
            RvAdapter.bindRvData(this.recyclerView, modelData, modelLoadData, modelIsLodeGet, modelThrowableGet, viewModelPageSize, null);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // refreshing is false whenever the view model or its loading field is null.
            this.refreshLayout.setRefreshing(refreshLayoutIsRefreshing);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.throwable
        flag 2 (0x4L): viewModel.data
        flag 3 (0x8L): viewModel.loadData
        flag 4 (0x10L): viewModel.isLode
        flag 5 (0x20L): listener
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
