/*
 * Connects a reason input dialog: a FrameLayout root plus a nick text, a text, an EditText for the
 * reason, a time text, and cancel and OK buttons, all handed to EditTextFormBinding. The layout
 * has no variables or observed fields. The only state is the dirty flag: invalidateAll sets it to
 * 0x1 and executeBindings clears it without changing any view.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;

public class ReasonDialogBinding extends EditTextFormBinding {
        private static final ViewDataBinding.IncludedLayouts sIncludes;
        private static final SparseIntArray sViewIds;
        static {
            sIncludes = null;
            sViewIds = new SparseIntArray();
            sViewIds.put(R.id.tv_nick, 1);
            // This id comes from the butterknife library's R class, not the app's, and is mapped
            // to slot 2 like any other id.
            sViewIds.put(butterknife.R.id.text, 2);
            sViewIds.put(R.id.et_reason, 3);
            sViewIds.put(R.id.tv_time, 4);
            sViewIds.put(R.id.btn_cancel, 5);
            sViewIds.put(R.id.btn_ok, 6);
        }
        private final android.widget.FrameLayout rootLayout;
        private long dirtyFlags = -1;

        public ReasonDialogBinding(DataBindingComponent bindingComponent, View root) {
        // The 7 slots are the root at 0 and the six mapped ids at 1 through 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewIds));
    }
    private ReasonDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass order is btn_cancel (slot 5), btn_ok (6), et_reason (3), text (2),
        // tv_nick (1), then tv_time (4). Both buttons are handed over as TextView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind, so a pass only resets the flag that invalidateAll set.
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
        boolean variableSet = true;
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        return false;
    }
}
