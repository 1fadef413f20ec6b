/*
 * Binds a dialog layout with a LinearLayout root, a WebView and a close ImageView. The constructor
 * maps three slots, passes the close image and web view to the base type and schedules a bind.
 * executeBindings only clears the dirty flags, so no view is updated from variables. setVariable
 * accepts only variable id 5 and routes it to setClickListener.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RuleDialogBinding extends RuleDialogBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final android.widget.LinearLayout rootLayout;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.wv_rule, 1);
        // The root takes slot 0 and these IDs take slots 1 and 2, hence mapBindings with 3 slots.
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.iv_close, 2);
    }

    private long dirtyFlags = -1;

    public RuleDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private RuleDialogBinding(DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {
        // Slot 2 (close image) comes before slot 1 (web view) because the base constructor takes
        // them by position in that order.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (android.webkit.WebView) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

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
        boolean variableSet = true;
        // Any other id returns false, so a caller can tell that the variable belongs to another
        // binding.
        if (5 == i) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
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
            this.dirtyFlags = 0x2L;
        }

        this.requestRebind();
    }

    public void setClickListener(android.view.View.OnClickListener clickListener) {

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
