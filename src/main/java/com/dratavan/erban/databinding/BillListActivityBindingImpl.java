/*
 * Binds the bill list screen's view tree. mapBindings walks the inflated root once and fills a
 * seven-slot array: the superclass takes the title bar, refresh layout, list and go-to-top image
 * from slots 3 to 6, and this class keeps the root, a content container and a nested binding for
 * an included date layout. The layout has no bound variables, so its single dirty bit only marks
 * that a pass is pending. Each pass asks the nested binding to run its own bindings, and pending
 * and invalidation state both take the nested binding into account.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;

public class BillListActivityBindingImpl extends BillListActivityBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: root (0), content layout (1), the included layout's binding (2) and the
        // four id-mapped views (3 to 6); the include lives inside slot 1 and lands in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, new String[] {"layout_bill_date"}, new int[] {2}, new int[] {R.layout.layout_bill_date});
        // Maps each view id to its slot so mapBindings can place views it finds by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.swipe_refresh, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.iv_goto_top, 6);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Nested binding whose pending state and invalidation are forwarded from this class.
     */
    private final ImageTextItemBinding layoutBillDate;
    private final LinearLayout contentLayout;

    public BillListActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7
                , sIncludes, sViewsWithIds));
    }
    private BillListActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (com.dratavan.erban.base.TitleBar) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the marker tag mapBindings used to locate this view.
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.layoutBillDate = (com.dratavan.erban.databinding.ImageTextItemBinding) bindings[2];
        setContainedBinding(this.layoutBillDate);
        setRootTag(root);
        // Marks the binding dirty so the first pass runs executeBindings.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also true when only the included binding still has work, since this class executes it.
        if (layoutBillDate.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Only bit 0x1 exists here, per the flag mapping; with no variables it simply
                // means rebind.
                mDirtyFlags = 0x1L;
        }
        layoutBillDate.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the included layout's bindings in the same pass, after this class's flags are
        // cleared.
        executeBindingsOn(layoutBillDate);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
