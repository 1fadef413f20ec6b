/*
 * Binds a dialog layout whose only bound view is a report button. setListener stores the click
 * listener, sets dirty bit 0 and requests a rebind, and executeBindings then attaches that
 * listener to the report view. The constructor maps the three-view layout into an array, passes
 * the errors container and report view to the superclass, and schedules a first full bind.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;

public class ErrorDialogBinding extends SuperTextBinding {

    private static final SparseIntArray sViewsWithIds;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private final CardView cardRoot;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // Index 2 is the errors container, located by id; indexes 0 and 1 are the root card and
        // the report view, whose tags the constructor clears.
        sViewsWithIds.put(R.id.ll_errs, 2);
    }

    public ErrorDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean result = true;
        // Any id other than 5 returns false and leaves the binding unchanged; a non-listener value
        // for id 5 makes the cast throw.
        if (5 == variableId) {
            setListener((View.OnClickListener) variable);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the full-rebind bit. Mask 3 in executeBindings matches it as well as the
            // listener bit 0.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private ErrorDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[2], (SuperTextView) bindings[1]);
        // Starts with every bit set; invalidateAll below narrows the flags to 2 and schedules the
        // first pass.
        mDirtyFlags = -1;

        this.cardRoot = (CardView) bindings[0];
        this.cardRoot.setTag(null);
        this.report.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void setListener(View.OnClickListener listener) {
        this.mListener = listener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener listener = this.mListener;
        // Example: after setListener alone the flags are 1, and 1 & 3 is nonzero, so the current
        // listener, which may be null, is set on the report view.
        if ((dirtyFlags & 3) != 0) {
            this.report.setOnClickListener(listener);
        }
    }
}
