/*
 * Binds a layout with a RelativeLayout root, two text views and a RecyclerView, keeping references
 * only; no variables are pushed into the views. The constructor maps four slots, hands the views
 * to the base type and calls invalidateAll, and each later executeBindings just clears the dirty
 * flags.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MagicWallBinding extends MusicScanBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Slot 0 is the root and slots 1–3 are found by these IDs, which is why mapBindings is
        // asked for 4 slots.
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_magic_text, 1);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_magic_number, 2);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.recycler_view_magic_wall, 3);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings runs.
     */
    private long dirtyFlags = -1;

    public MagicWallBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private MagicWallBinding(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.containerLayout.setTag(null);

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
            // Sets bit 0 only and requests a rebind, whose executeBindings clears it again.
            this.dirtyFlags = 0x1L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
