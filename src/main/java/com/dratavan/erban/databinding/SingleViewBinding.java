/*
 * Binds a layout made of a single view with no IDs to look up and no variables: the one slot is
 * mapped, its tag is cleared, and each executeBindings only clears the dirty flags.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SingleViewBinding extends ViewBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final android.view.View childView;

    static {
        includes = null;
        // No ID table is needed because the single slot comes from the tagged view rather than
        // from an ID lookup.
        viewsWithIds = null;
    }

    private long dirtyFlags = -1;

    public SingleViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    private SingleViewBinding(DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 0 is the only slot, sized by the 1 passed to mapBindings; the cast to View accepts
        // any view type.
        this.childView = (android.view.View) bindings[0];
        this.childView.setTag(null);

        this.setRootTag(root);

        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int i, Object variable) {
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag used; it stays set until the next executeBindings, so
            // hasPendingBindings reports true in between.
            this.dirtyFlags = 0x1L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
