/*
 * Binds a layout whose root LinearLayout includes a bill-date layout and holds a RecyclerView, and
 * wires both into BillListBaseBinding. It has no variables of its own; its only work is keeping
 * the included binding in step. Rebinding, pending checks and invalidation are all forwarded to
 * includeBillDate, and a change reported by that child marks this binding dirty.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.xinyue.bandianplanet.R;

public class RadishRecordBinding extends BillListBaseBinding {
    /**
     * There are three view slots. Slot 0 is the root, which includes layout_bill_date into slot 1;
     * slot 2 is the RecyclerView, found by its id.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray viewsWithIds;
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;

    static {
        includedLayouts.setIncludes(0, new String[]{"layout_bill_date"}, new int[]{1}, new int[]{R.layout.layout_bill_date});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.recycler_view, 2);
    }

    public RadishRecordBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includedLayouts, viewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // With no variables of its own to apply, executing only runs the included binding's
        // pending work.
        ViewDataBinding.executeBindingsOn(this.includeBillDate);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The binding is still pending if the included child has unflushed bindings.
        return this.includeBillDate.hasPendingBindings();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.includeBillDate.invalidateAll();
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // Local field 0 is the included binding. It is the single local field declared by the 1
        // passed to the super constructor.
        if (i != 0) {
            return false;
        }
        return onChangeItIncludeBillDate((ImageTextItemBinding) obj, i2);
    }

    private boolean onChangeItIncludeBillDate(ImageTextItemBinding imageTextItemBinding, int i) {
        // Only field id 0 from the child sets bit 1; other ids are ignored.
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private RadishRecordBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 1, (RecyclerView) objArr[2], (ImageTextItemBinding) objArr[1]);
        this.mboundView0 = (LinearLayout) objArr[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, Object obj) {
        return true;
    }
}
