/*
 * Sets a background on the text view inside a frame layout, using a color resource, and has no
 * bindable variables. The constructor maps both views, clears their tags and calls invalidateAll.
 * That sets the single dirty bit and schedules a rebind. executeBindings then takes and clears the
 * flags under the lock and calls ViewAdapter.setViewBackground only when that bit was set.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import com.netease.nim.uikit.R;
import com.dratavan.erban.bindadapter.ViewAdapter;

public class FrameBackgroundBinding extends FrameTextBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public FrameBackgroundBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array has 2 slots: index 0 is the frame layout and index 1 is the text view. Both
        // includes and the id map are null, so no view is located by id.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FrameBackgroundBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        this.frameLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked block means an invalidate that arrives
        // during this pass leaves a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // 0x1 is the only flag, so this runs once per invalidateAll. The color is resolved
            // through the text view on each pass.
            ViewAdapter.setViewBackground(this.textView, getColorFromResource(textView, R.color.color_d6d6d6), 8, 0f, 0);
        }
    }
}
// flag mapping
//   flag 0 (0x1L): null
