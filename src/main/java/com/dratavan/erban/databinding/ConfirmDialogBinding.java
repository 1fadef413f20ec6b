/*
 * Connects a confirm dialog layout with a LinearLayout root and two text views, which it hands to
 * TextPairBinding. The layout declares no variables. setVariable stores nothing, and
 * executeBindings only clears the dirty flag, which is what makes hasPendingBindings turn false.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;

public class ConfirmDialogBinding extends TextPairBinding {
        private static final ViewDataBinding.IncludedLayouts sIncludes;
        private static final SparseIntArray sViewIds;
        static {
            sIncludes = null;
            // These slot numbers must match the indices the private constructor reads: tv_exit
            // goes to slot 1, tv_continue to slot 2, and slot 0 is the root.
            sViewIds = new SparseIntArray();
            sViewIds.put(R.id.tv_exit, 1);
            sViewIds.put(R.id.tv_continue, 2);
        }
        private final android.widget.LinearLayout rootLayout;
        private long dirtyFlags = -1;

        public ConfirmDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewIds));
    }
    private ConfirmDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass gets bindings[2] (tv_continue) first and bindings[1] (tv_exit) second.
        // Swapping them would wire the superclass fields to the wrong views.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // There are no values to push to views, so a pass only resets the flag that invalidateAll
        // set to 0x1.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Every id is reported as accepted, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        return false;
    }
}
