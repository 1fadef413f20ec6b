/*
 * Concrete binding for a layout whose root is a SmartRefreshLayout that wraps a RecyclerView. It
 * declares no variables, so each bind pass only clears the dirty flags. The public constructor has
 * mapBindings fill a two-slot array, and the private constructor hands those slots to the base
 * class.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xinyue.bandianplanet.R;

public class CharmRankingListBinding extends CharmRankingListBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Puts the recycler view's id in slot 1; slot 0 holds the refresh layout that the constructor
     * casts from bindings[0].
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.recycler_view, 1);
    }

    /**
     * Starts at -1 so it reads as pending; invalidateAll replaces it with 1, and executeBindings
     * sets it to 0.
     */
    private long dirtyFlags = -1L;

    public CharmRankingListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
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
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing the value.
        return true;
    }
    @Override
    protected boolean onFieldChange(int fieldId, Object object, int fieldChangeState) {
        return false;
    }

    private CharmRankingListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            , (SmartRefreshLayout) bindings[0]
            );
        // Clears the refresh layout's tag left from inflation and marks the root with this
        // binding, then schedules the first pass.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
