/*
 * Binds a layout holding a title bar, a fragment container, a go-to-top image and an included
 * date-row layout, with no data variables of its own. mapBindings fills a six-slot array from the
 * view tree. The private constructor hands slots 3 to 5 to the superclass and keeps slots 0 to 2
 * itself. Each rebind only clears the dirty flag and cascades to the included binding, so pending
 * work can sit here or in that child.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;

public class BillListBinding extends TitleFrameBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include table is sized to the six binding slots; the layout_bill_date include sits
        // inside slot 1 and lands in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1
                , new String[] {"layout_bill_date"}
                , new int[] {2}
                , new int[] {R.layout.layout_bill_date});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.fragment_container, 4);
        sViewsWithIds.put(R.id.iv_goto_top, 5);
    }

    /**
     * The initializer sets every bit, then the constructor's invalidateAll sets 0x1; any nonzero
     * value keeps hasPendingBindings true until executeBindings zeroes it.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout rootLayout;
    private final ImageTextItemBinding layoutBillDate;
    private final LinearLayout contentLayout;

    public BillListBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this){
            if(mDirtyFlags != 0L)return true;
        }
        if (this.layoutBillDate.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        this.layoutBillDate.invalidateAll();
        requestRebind();
    }
    private BillListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[4]
                , (ImageView) bindings[5]
                , (TitleBar) bindings[3]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.layoutBillDate = (ImageTextItemBinding) bindings[2];
        setContainedBinding(this.layoutBillDate);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }

        // Runs the included binding's pending work in the same pass, since this binding has no
        // expressions of its own.
        ViewDataBinding.executeBindingsOn(this.layoutBillDate);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
