/*
 * Connects a list screen to a BaseListViewModel: a RecyclerView fed through RvAdapter.bindRvData
 * and a SwipeRefreshLayout driven by the loading flag, under a StatusLayout root. setViewModel
 * sets a bit and requests a rebind. executeBindings then reads five observables from the model,
 * registers them in local field slots 0 to 4 and pushes their current values to the views. When
 * one of those observables later changes, onFieldChange routes by slot to a handler that sets that
 * observable's bit, so the next pass updates only the views that depend on it.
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

public class MyCarBinding extends MyCarBaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * No id map is passed, so mapBindings reaches the root and both child views by their tags alone.
   */
  private static final SparseIntArray sViewsWithIds = null;

  private final StatusLayout statusLayout;

  /**
   * Bits: 0x1 loading, 0x2 throwable, 0x4 isLode, 0x8 data, 0x10 loadData, 0x20 view model, 0x40
   * full rebind.
   */
  private long mDirtyFlags = -1L;

  public MyCarBinding(DataBindingComponent _bindingComponent,
      View _root) {
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 3, sIncludes,
        sViewsWithIds));
  }

  /**
   * Only field id 0 sets the loading bit; any other id returns false and leaves the flags as they
   * are, and the other four handlers follow the same rule.
   */
  private boolean onLoadingChanged(ObservableBoolean Loading, int fieldId) {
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

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch (variableId) {
      case 32: {
        setViewModel((BaseListViewModel) variable);
        break;
      }
      default: {
        variableSet = false;
      }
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
      mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  private MyCarBinding(DataBindingComponent _bindingComponent, View _root,
      Object[] _bindings) {
    // The 5 reserves one local field slot per observable; the slot numbers match the cases in
    // onFieldChange and the updateRegistration calls.
    super(_bindingComponent, _root, 5
        , (RecyclerView) _bindings[2]
        , (SwipeRefreshLayout) _bindings[1]
        );
    this.statusLayout = (StatusLayout) _bindings[0];
    this.statusLayout.setTag(null);
    this.recyclerView.setTag(null);
    this.refreshLayout.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  public void setViewModel(BaseListViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(32);
    super.requestRebind();
  }

  private boolean onLoadDataChanged(androidx.databinding.ObservableArrayList LoadData, int fieldId
      ) {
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onLoadingChanged((ObservableBoolean) object, fieldId);
      case 1 :
        return onThrowableChanged((ObservableField<Throwable>) object, fieldId);
      case 2 :
        return onIsLodeChanged((ObservableBoolean) object, fieldId);
      case 3 :
        return onDataChanged((ObservableArrayList<Object>) object, fieldId);
      case 4 :
        return onLoadDataChanged((androidx.databinding.ObservableArrayList) object, fieldId);
    }
    return false;
  }
  private boolean onThrowableChanged(ObservableField<Throwable> Throwable, int fieldId) {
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
  private boolean onIsLodeChanged(ObservableBoolean IsLode, int fieldId) {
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
  private boolean onDataChanged(androidx.databinding.ObservableArrayList Data, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x8L;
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
    BaseListViewModel viewModel = this.viewModel;
    androidx.databinding.ObservableArrayList loadData = null;
    boolean isLodeGet = false;
    int pageSizeGet = 0;
    java.lang.Throwable throwableGet = null;
    androidx.databinding.ObservableArrayList data = null;
    androidx.databinding.ObservableField<java.lang.Throwable> throwable = null;
    boolean loadingGet = false;
    androidx.databinding.ObservableBoolean loading = null;
    androidx.databinding.ObservableBoolean isLode = null;

    if ((dirtyFlags & 0x7fL) != 0) {


      // Mask 0x61 is a full rebind, a new view model or a loading change. updateRegistration runs
      // even when loading is null, so a null view model drops the old registration and refreshing
      // ends up false.
      if ((dirtyFlags & 0x61L) != 0) {

        if (viewModel != null) {
          // read Loading
          loading = viewModel.loading;
        }
        updateRegistration(0, loading);


        if (loading != null) {
          // read Loading.get()
          loadingGet = loading.get();
        }
      }
      // Mask 0x7e is every bit except loading. pageSize is a plain int that is never registered,
      // so a change to it alone triggers nothing until the view model is set again or everything
      // is invalidated.
      if ((dirtyFlags & 0x7eL) != 0) {

        if (viewModel != null) {
          // read Throwable
          throwable = viewModel.throwable;
          // read IsLode
          isLode = viewModel.isLode;
          // read Data
          data = viewModel.data;
          // read PageSize
          pageSizeGet = viewModel.pageSize;
          // read LoadData
          loadData = viewModel.loadData;
        }
        updateRegistration(1, throwable);
        updateRegistration(2, isLode);
        updateRegistration(3, data);
        updateRegistration(4, loadData);


        if (throwable != null) {
          // read Throwable.get()
          throwableGet = throwable.get();
        }
        if (isLode != null) {
          // read IsLode.get()
          isLodeGet = isLode.get();
        }
      }
    }
    // Example: an item added to data fires slot 3 and the flags become 0x8. 0x8 & 0x7e is
    // non-zero, so bindRvData runs again with all five values, while 0x8 & 0x61 is 0, so
    // setRefreshing is skipped.
    if ((dirtyFlags & 0x7eL) != 0) {
      RvAdapter.bindRvData(this.recyclerView, data, loadData, isLodeGet, throwableGet, pageSizeGet, null);
    }
    if ((dirtyFlags & 0x61L) != 0) {
      this.refreshLayout.setRefreshing(loadingGet);
    }
  }
}
