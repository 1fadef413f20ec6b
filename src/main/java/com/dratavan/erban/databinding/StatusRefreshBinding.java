/*
 * Keeps a SwipeRefreshLayout's spinner and a RecyclerView's contents in step with a
 * BaseListViewModel held inside a StatusLayout root. setViewModel stores the model and sets bit
 * 0x20. Each of the five observed fields (loading, throwable, isLode, data and loadData) reports
 * changes through onFieldChange, which sets that field's own bit. executeBindings takes and clears
 * the bits under the lock and re-registers the observables of the current model. It then sends
 * list state through RvAdapter.bindRvData and the loading value into setRefreshing.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dratavan.erban.base.BaseListViewModel;
import com.dratavan.erban.bindadapter.RvAdapter;
import com.dratavan.erban.common.widget.StatusLayout;

public class StatusRefreshBinding extends MyDecorationListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  // views
  private final StatusLayout statusLayout;
  /**
   * Bits 0x1 to 0x10 track the five observables in local slots 0 to 4, 0x20 tracks the model and
   * 0x40 a full invalidate. The initial -1 keeps hasPendingBindings true until the first pass.
   */
  private long mDirtyFlags = -1L;

  public StatusRefreshBinding(DataBindingComponent bindingComponent, View root) {
    // The array has 3 slots: 0 is the StatusLayout root, 1 the SwipeRefreshLayout and 2 the
    // RecyclerView.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private StatusRefreshBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The value 5 is the number of observable slots, matching the updateRegistration calls for
    // slots 0 to 4 and the cases in onFieldChange.
    super(bindingComponent, root, 5
        , (RecyclerView) bindings[2]
        , (SwipeRefreshLayout) bindings[1]
    );
    this.statusLayout = (StatusLayout) bindings[0];
    this.statusLayout.setTag(null);
    this.recyclerView.setTag(null);
    this.refreshLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x40 falls inside both masks used in executeBindings, 0x61 and 0x7e, so an invalidate
      // reapplies both outputs.
      mDirtyFlags = 0x40L;
    }
    requestRebind();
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

  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only id 32 is accepted, and its value is cast to BaseListViewModel. Other ids return false
    // and leave the model unchanged.
    if (32 == variableId) {
      setViewModel((BaseListViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(BaseListViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized (this) {
      // Bit 0x20 is in both masks, so a new or null model re-registers all five observables and
      // recomputes both outputs.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(32);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateRegistration: 0 is loading, 1 throwable, 2 isLode,
    // 3 data and 4 loadData. A true result tells ViewDataBinding to schedule a rebind.
    switch (localFieldId) {
      case 0:
        return onLoadingChanged((ObservableBoolean) object, fieldId);
      case 1:
        return onErrorChanged((ObservableField<Throwable>) object, fieldId);
      case 2:
        return onIsLodeChanged((ObservableBoolean) object, fieldId);
      case 3:
        return onDataChanged((ObservableArrayList) object, fieldId);
      case 4:
        return onLoadDataChanged((ObservableArrayList) object, fieldId);
    }
    return false;
  }

  private boolean onLoadingChanged(ObservableBoolean viewModelLoading, int fieldId) {
    // Only fieldId 0 sets a bit. Any other fieldId returns false, so no rebind follows; the four
    // handlers below follow the same rule.
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onErrorChanged(ObservableField<Throwable> viewModelError, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onIsLodeChanged(ObservableBoolean viewModelIsLode, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onDataChanged(ObservableArrayList viewModelData, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          // 0x8 falls only in mask 0x7e, so a change to the data list rebinds the RecyclerView
          // without touching the spinner.
          mDirtyFlags |= 0x8L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onLoadDataChanged(ObservableArrayList viewModelLoadData, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x10L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel.throwable
    ObservableField<Throwable> viewModelThrowable = null;
    // viewModel
    BaseListViewModel viewModel = mViewModel;
    // viewModel.isLode
    ObservableBoolean viewModelIsLode = null;
    // viewModel.pageSize
    int viewModelPageSize = 0;
    // viewModel.loadData
    ObservableArrayList viewModelLoadData = null;
    // viewModel.data
    ObservableArrayList viewModelData = null;
    // viewModel.throwable.get()
    Throwable viewModelThrowableGet = null;
    // viewModel.loading.get()
    boolean viewModelLoadingGet = false;
    // viewModel.loading
    ObservableBoolean viewModelLoading = null;
    // viewModel.isLode.get()
    boolean viewModelIsLodeGet = false;

    // 0x7f is every bit. When none is set, nothing is read and both outputs keep their current
    // state.
    if ((dirtyFlags & 0x7fL) != 0) {
      // 0x61 is the model (0x20), invalidate (0x40) and loading (0x1). Example: if only loading
      // changed, the flags are 0x1, so this block runs and the 0x7e block does not.
      if ((dirtyFlags & 0x61L) != 0) {
        // read viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModelLoading = viewModel.loading;
        }
        // This runs even when viewModelLoading is null, so a listener left on the previous model's
        // field is dropped when the model is replaced or cleared.
        updateRegistration(0, viewModelLoading);

        if (viewModelLoading != null) {
          // read viewModel.loading.get()
          viewModelLoadingGet = viewModelLoading.get();
        }
      }
      // 0x7e covers every bit except loading: the four list-side observables, the model and
      // invalidate.
      if ((dirtyFlags & 0x7eL) != 0) {
        // read viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModelThrowable = viewModel.throwable;
          viewModelIsLode = viewModel.isLode;
          viewModelData = viewModel.data;
          // pageSize is a plain int with no registration, so changing it alone schedules nothing.
          // The new value is used only on a pass triggered by another bit in 0x7e.
          viewModelPageSize = viewModel.pageSize;
          viewModelLoadData = viewModel.loadData;
        }
        updateRegistration(1, viewModelThrowable);
        updateRegistration(2, viewModelIsLode);
        updateRegistration(3, viewModelData);
        updateRegistration(4, viewModelLoadData);

        if (viewModelThrowable != null) {
          // read viewModel.throwable.get()
          viewModelThrowableGet = viewModelThrowable.get();
        }
        if (viewModelIsLode != null) {
          // read viewModel.isLode.get()
          viewModelIsLodeGet = viewModelIsLode.get();
        }
      }
    }
    // With a null model bindRvData still runs and receives null lists, false, null and 0.
    if ((dirtyFlags & 0x7eL) != 0) {
      RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize, null);
    }
    // Example: loading becomes true, which sets flag 0x1, and 0x1 & 0x61 is nonzero, so the
    // spinner is set to true. With a null model the spinner is set to false.
    if ((dirtyFlags & 0x61L) != 0) {
      this.refreshLayout.setRefreshing(viewModelLoadingGet);
    }
  }
}
// flag mapping
//   flag 0 (0x1L): viewModel.loading
//   flag 1 (0x2L): viewModel.throwable
//   flag 2 (0x4L): viewModel.isLode
//   flag 3 (0x8L): viewModel.data
//   flag 4 (0x10L): viewModel.loadData
//   flag 5 (0x20L): viewModel
//   flag 6 (0x40L): null
