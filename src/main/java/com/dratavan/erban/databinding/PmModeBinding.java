/*
 * Concrete binding for a screen with a title bar, an image and three text views, found by id into
 * slots 1 to 5, with the root ConstraintLayout in slot 0. It declares no variables. setVariable
 * returns true without storing anything, onFieldChange never asks for a rebind, and
 * executeBindings only clears the dirty flags.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;

public class PmModeBinding extends PatriarchModeBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.title_bar, 1);
        // This id comes from a different R class than the others; only the slot number decides
        // where the view lands in the bindings array.
        viewsWithIds.put(com.netease.mobsec.R.id.image, 2);
        viewsWithIds.put(R.id.tv_pm_mode, 3);
        viewsWithIds.put(R.id.tv_plan, 4);
        viewsWithIds.put(R.id.tv_open, 5);
    }

    private final ConstraintLayout mboundView0;
    private long dirtyFlags = -1L;

    public PmModeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Asks mapBindings for six slots: the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag. invalidateAll sets it and executeBindings clears it, and
            // that is all hasPendingBindings reports.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
    @Override
    protected boolean onFieldChange(int fieldId, Object object, int fieldChangeState) {
        return false;
    }

    private PmModeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base class's order, 2, 1, 5, 4, 3. The three TextView slots
        // share a type, so a swapped index would compile and bind the wrong text view.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TitleBar) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
