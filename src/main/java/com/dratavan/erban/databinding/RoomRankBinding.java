/*
 * Keeps a tab indicator and a pager for the superclass and holds the root view itself. Pending
 * work is a dirty-flag word guarded by the instance lock: setClickListener sets 0x1 and
 * invalidateAll sets 0x2. The starting value of -1 counts as pending before either has run.
 * setVariable sends variable id 5 to setClickListener, and executeBindings takes and clears the
 * flags.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout fragment_room_rank_list (created by DataBinderMapperImpl), the concrete MagicTabBinding. Its views are found by their
 * binding tags: the root is slot 0 and the views follow in the order of the fields.
 */
public class RoomRankBinding extends MagicTabBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final View mboundView0;
    private android.view.View.OnClickListener mClickListener;
    private long mDirtyFlags = -1L;

    public RoomRankBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots cover the root and its two views. Both tables are null, so no included
        // layouts or id-only views are mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RoomRankBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (com.dratavan.erban.ui.widget.magicindicator.MagicIndicator) bindings[1],
                (androidx.viewpager.widget.ViewPager) bindings[2]);
        this.mboundView0 = (View) bindings[0];
        // Clearing the tag removes the marker mapBindings used to find the view.
        this.mboundView0.setTag(null);
        this.indicator.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        // Runs last, once every field is assigned, so the first scheduled pass sees a complete
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assignment replaces a pending 0x1 rather than adding to it. Nothing is lost,
            // because both bits fall inside the 0x3 mask that executeBindings tests.
            mDirtyFlags = 0x2L;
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
        // The id must match the one setClickListener passes to notifyPropertyChanged. Any other id
        // leaves the state unchanged and returns false.
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener clickListener) {
        // The field is stored before the flag, so a pass triggered by the flag reads the new
        // listener.
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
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
            // The flags are copied and cleared in one locked step, so a setter that runs during
            // the pass schedules another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
        }
    }
}
