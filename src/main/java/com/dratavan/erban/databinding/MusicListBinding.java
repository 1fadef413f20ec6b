/*
 * Connects a song list's RecyclerView and SwipeRefreshLayout to a KtvRoomMusicViewModel, read
 * through the BaseMsListViewModel type. Setting the view model or a change in any of its five
 * registered observables ORs a bit into mDirtyFlags under the lock and schedules a rebind;
 * executeBindings then takes and clears the bits and, by mask, re-reads the loading flag, the list
 * state, or both. Registration slots 0 to 4 must line up with the cases in onFieldChange, whose
 * order differs from the bit order: slot 2 is data with bit 0x4 and slot 4 is isLode with bit
 * 0x10.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.ktv.KtvRoomMusicViewModel;
import com.dratavan.erban.base.BaseMsListViewModel;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bindadapter.RvAdapter;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;

public class MusicListBinding extends KtvListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the title bar has an id without a binding expression; it sits at slot 3.
        sViewsWithIds.put(R.id.title_bar, 3);
    }

    // Dirty bits: 0x1 loading, 0x2 throwable, 0x4 data, 0x8 loadData, 0x10 isLode,
    // 0x40 view model, 0x80 invalidate all
    private long mDirtyFlags;
    /**
     * Root LinearLayout from slot 0, held so its tag can be cleared.
     */
    private final LinearLayout mRoot;

    public MusicListBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 root, 1 refresh layout, 2 list, 3 title bar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MusicListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observable slots, matching the updateRegistration calls in executeBindings.
        super(bindingComponent, root, 5
                , (RecyclerView) bindings[2]
                , (SwipeRefreshLayout) bindings[1]
                , (TitleBar) bindings[3]
        );
        // All bits set until invalidateAll replaces them with 0x80, a bit every mask in
        // executeBindings contains.
        this.mDirtyFlags = -1L;
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.rvList.setTag(null);
        this.srlRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        // Id 5 goes to setClickListener and 31 to setKtvViewModel; other ids return false.
        if (5 == variableId) {
            setClickListener((OnClickListener) value);
        } else if (31 == variableId) {
            setKtvViewModel((KtvRoomMusicViewModel) value);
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
        // Cases follow registration slots, not bit positions: slot 2 sets 0x4, slot 3 sets 0x8,
        // slot 4 sets 0x10.
        switch (localFieldId) {
            case 0:
                return onChangeModelLoading((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeModelThrowable((ObservableField<Throwable>) object, fieldId);
            case 2:
                return onChangeModelData((ObservableArrayList<MusicInfo>) object, fieldId);
            case 3:
                return onChangeModelLoadData((ObservableArrayList<MusicInfo>) object, fieldId);
            case 4:
                return onChangeModelIsLode((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelLoading(ObservableBoolean modelLoading, int fieldId) {
        // Only fieldId 0, the whole-value notification, marks the bit; true makes the framework
        // schedule a rebind.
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

    private boolean onChangeModelData(ObservableArrayList<MusicInfo> modelData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelLoadData(ObservableArrayList<MusicInfo> modelLoadData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelIsLode(ObservableBoolean modelIsLode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setKtvViewModel(KtvRoomMusicViewModel ktvViewModel) {
        // Setting 0x40 hits both 0xc1 and 0xde, so the next pass registers all five observables
        // again against the new instance.
        this.ktvViewModel = ktvViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public void setClickListener(OnClickListener clickListener) {
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits set during the pass wait for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // The BaseMsListViewModel type exposes the loading, throwable, isLode, data, loadData and
        // pageSize members read below.
        final BaseMsListViewModel ktvViewModel = this.ktvViewModel;

        // 0xdf leaves out only 0x20, so every bit this class records passes it.
        long dirtyFlagsAnd = dirtyFlags & 0xdf;

        ObservableBoolean liveDataLoading = null;
        ObservableArrayList liveDataLoadData = null;
        ObservableField<Throwable> liveDataThrowable = null;
        ObservableBoolean liveDataIsLode = null;
        ObservableArrayList liveDataData = null;
        boolean liveDataLoadingGet = false;
        boolean liveDataIsLodeGet = false;
        Throwable liveDataThrowableGet = null;
        // With a null view model these defaults reach the views: null lists and throwable, false
        // flags, page size 0.
        int liveDataPageSize = 0;

        if (dirtyFlagsAnd != 0) {

            // 0xc1 is invalidate-all, a new view model, or a loading change (0x1). Example: dirty
            // 0x1 passes here but not the 0xde block, so only the spinner is updated.
            if ((dirtyFlags & 0xc1) != 0) {
                if (ktvViewModel != null) {
                    liveDataLoading = ktvViewModel.loading;
                }
                // Passing null unregisters whatever observable slot 0 held.
                updateRegistration(0, liveDataLoading);
                if (liveDataLoading != null) {
                    liveDataLoadingGet = liveDataLoading.get();
                }
            }

            // 0xde is invalidate-all, a new view model, throwable 0x2, data 0x4, loadData 0x8 or
            // isLode 0x10. pageSize is an unobserved int, refreshed only when one of these bits is
            // set.
            if ((dirtyFlags & 0xde) != 0) {

                if (ktvViewModel != null) {
                    liveDataThrowable = ktvViewModel.throwable;
                    liveDataIsLode = ktvViewModel.isLode;
                    liveDataData = ktvViewModel.data;
                    liveDataPageSize = ktvViewModel.pageSize;
                    liveDataLoadData = ktvViewModel.loadData;
                }
                updateRegistration(1, liveDataThrowable);
                updateRegistration(2, liveDataData);
                updateRegistration(3, liveDataLoadData);
                updateRegistration(4, liveDataIsLode);

                if (liveDataThrowable != null) {
                    liveDataThrowableGet = liveDataThrowable.get();
                }
                if (liveDataIsLode != null) {
                    liveDataIsLodeGet = liveDataIsLode.get();
                }
            }
        }
        if ((dirtyFlags & 0xde) != 0) {
            // Both lists, the isLode flag, the current throwable and pageSize go to
            // RvAdapter.bindRvData together, so a change to any one of them delivers all of them
            // again.
            RvAdapter.bindRvData(this.rvList, liveDataData, liveDataLoadData, liveDataIsLodeGet, liveDataThrowableGet, liveDataPageSize, null);
        }
        if ((dirtyFlags & 0xc1) != 0) {
            // The spinner follows the loading flag read in the 0xc1 block.
            this.srlRefresh.setRefreshing(liveDataLoadingGet);
        }
    }
}
