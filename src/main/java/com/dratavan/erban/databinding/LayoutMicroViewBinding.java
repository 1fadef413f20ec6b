/*
 * Holds the seven views of layout_micro_view and two values, a RoomInfo and a ktv-visible flag,
 * which are set through setVariable or the two setters. Each setter stores its value, sets its
 * dirty bit under the lock, notifies its BR id and requests a rebind. executeBindings then takes
 * and clears the bits. The seven views are passed to the base class constructor, and only the root
 * view is kept in this class.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout layout_micro_view (created by DataBinderMapperImpl), the concrete MicroViewBaseBinding. Its views are found by their
 * binding tags: the root is slot 0 and the views follow in the order of the fields.
 */
public class LayoutMicroViewBinding extends MicroViewBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final View mboundView0;
    private com.dratavan.xchat_android_core.room.bean.RoomInfo mRoomInfo;
    private Boolean mKtvVisible;
    /**
     * Bit 0x1 is roomInfo, 0x2 is ktvVisible and 0x4 is a full invalidate. Starting at -1 makes
     * hasPendingBindings return true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public LayoutMicroViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private LayoutMicroViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views in slots 1 to 7 go to the base constructor in slot order. A view whose class
        // differs from its cast throws ClassCastException here, at construction.
        super(bindingComponent, root, 0,
                (android.widget.RelativeLayout) bindings[1],
                (android.widget.FrameLayout) bindings[2],
                (android.widget.TextView) bindings[3],
                (android.widget.LinearLayout) bindings[4],
                (androidx.recyclerview.widget.RecyclerView) bindings[5],
                (android.widget.TextView) bindings[6],
                (com.dratavan.erban.avroom.ktv.KtvView) bindings[7]);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.rootLayout.setTag(null);
        this.ktvContainer.setTag(null);
        this.titleText.setTag(null);
        this.listContainer.setTag(null);
        this.recyclerView.setTag(null);
        this.countText.setTag(null);
        this.ktvView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        if (25 == variableId) {
            setRoomInfo((com.dratavan.xchat_android_core.room.bean.RoomInfo) variable);
        }
        else if (35 == variableId) {
            setKtvVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRoomInfo(com.dratavan.xchat_android_core.room.bean.RoomInfo roomInfo) {
        this.mRoomInfo = roomInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setKtvVisible(Boolean ktvVisible) {
        this.mKtvVisible = ktvVisible;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Only the flags are taken and cleared, which makes hasPendingBindings return false
            // after the pass. mRoomInfo and mKtvVisible are not written to any view in this
            // method.
            mDirtyFlags = 0;
        }
    }
}
