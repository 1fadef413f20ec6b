/*
 * Binding for a layout with several root views that fills MagicIndicatorPagerBinding's title bar,
 * indicator and ViewPager fields. It declares no variables, so a rebind only clears mBoundFlags.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class WalletPagerBinding extends MagicIndicatorPagerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Nonzero means a rebind is pending; invalidateAll sets 1 and executeBindings sets 0.
     */
    private long mBoundFlags = -1L;

    public WalletPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] roots) {
        // Scans all the roots for three slots: title bar 0, indicator 1 and ViewPager 2.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }

    private WalletPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The base receives only the first root, while setRootTag below tags every root so that
        // each one maps back to this binding.
        super(bindingComponent, roots[0], 0
                , (com.dratavan.erban.ui.widget.magicindicator.MagicIndicator) bindings[1]
                , (com.dratavan.erban.base.TitleBar) bindings[0]
                , (androidx.viewpager.widget.ViewPager) bindings[2]
        );
        this.magicIndicator.setTag(null);
        this.titleBar.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mBoundFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mBoundFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableWasSet = true;
        // Accepts any variable id without storing it.
        return variableWasSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mBoundFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
