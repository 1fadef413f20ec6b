/*
 * Binds a two-user item layout whose views are all static, with no variables or binding
 * expressions. The inflated views are mapped into nine slots; eight go up to the UserInfoBinding
 * superclass and the root frame is kept here. Binding state is a single dirty-flag word guarded by
 * the object lock. invalidateAll sets it and schedules a rebind, and executeBindings only clears
 * it, because nothing is written into any view.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;

public class DoubleUserItemBinding extends UserInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each id maps to its slot in the bindings array; slot 0, the root frame, has no entry
        // here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.iv_avatar_left, 2);
        sViewsWithIds.put(R.id.tv_nick_left, 3);
        sViewsWithIds.put(R.id.tv_attention, 4);
        sViewsWithIds.put(R.id.ll_right, 5);
        sViewsWithIds.put(R.id.iv_avatar_right, 6);
        sViewsWithIds.put(R.id.tv_nick_right, 7);
        sViewsWithIds.put(R.id.tv_attention_right, 8);
    }

    /**
     * Starts at -1, with every bit set, so the binding reports pending work even before the first
     * invalidateAll runs.
     */
    private long dirtyFlags = -1;
    private final FrameLayout frameRoot;

    public DoubleUserItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9,
                sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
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
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Slot numbers must match the put calls above; for example, slot 2 is cast to CircleImageView
     * and slot 5 to LinearLayout, so a mismatched index fails with a ClassCastException.
     */
    private DoubleUserItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.dratavan.erban.common.widget.CircleImageView) bindings[2]
                , (com.dratavan.erban.common.widget.CircleImageView) bindings[6]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[7]
        );
        this.frameRoot = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the root frame.
        this.frameRoot.setTag(null);
        setRootTag(root);
        // Sets the flag and requests the first rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no values to copy into views, so this only marks the binding as up to
            // date, and hasPendingBindings then returns false.
            this.dirtyFlags = 0;
        }
    }
}
