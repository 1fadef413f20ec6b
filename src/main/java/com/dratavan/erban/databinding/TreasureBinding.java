/*
 * Binds a screen that includes a shared divider layout and holds a title bar, a MagicIndicator, a
 * gold-count text and a go-to-top image. The included layout's binding is watched as local field
 * 0, so its changes set bit 0x1 here. invalidateAll, hasPendingBindings and executeBindings each
 * forward to that binding, which keeps the outer and included bindings updated together.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xinyue.bandianplanet.R;

public class TreasureBinding extends TitleBarLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // The root (slot 0) includes layout_common_divider, whose binding lands in slot 1; the
        // other four slots come from viewsWithIds.
        includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        includes.setIncludes(0, new String[] {"layout_common_divider"},
                        new int[] {1}, new int[] {R.layout.layout_common_divider});
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.title_bar, 2);
        viewsWithIds.put(R.id.mi_bill, 3);
        viewsWithIds.put(R.id.tv_gold_num, 4);
        viewsWithIds.put(R.id.iv_goto_top, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public TreasureBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private TreasureBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 gives room for one observed field, and onFieldChange treats index
        // 0 as the included binding.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (com.dratavan.erban.ui.widget.magicindicator.MagicIndicator) bindings[3]
            , (com.dratavan.erban.base.TitleBar) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (ViewBindingBase) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated as well, so the next pass refreshes it along with
        // this one.
        includedToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the included binding counts as pending here, even when this
        // binding's own flags are zero.
        if (includedToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedToolbar((ViewBindingBase) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedToolbar(ViewBindingBase IncludedToolbar, int fieldId) {
        // Only a fieldId of 0 marks bit 0x1 and reports the change as handled; other field ids
        // return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs any pending bindings of the included layout after this binding's flags are cleared.
        androidx.databinding.ViewDataBinding.executeBindingsOn(includedToolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includedToolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
