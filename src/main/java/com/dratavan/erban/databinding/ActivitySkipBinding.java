/*
 * Wires a three-slot layout (root FrameLayout plus the views with ids iv_activity and tv_skip)
 * into the superclass and keeps only dirty-flag bookkeeping, because the layout has no variables
 * or observed fields. The public constructor maps the views, the private one hands slots 1 and 2
 * to the superclass, and invalidateAll schedules a pass whose executeBindings just clears the
 * flags.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;

public class ActivitySkipBinding extends LabelItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_activity, 1);
        sViewsWithIds.put(R.id.tv_skip, 2);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x1, and
     * executeBindings zeroes it, after which hasPendingBindings reports false.
     */
    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout container;

    public ActivitySkipBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySkipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public boolean setVariable(int variableId, Object variable)  {
        // Reports true for every id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
