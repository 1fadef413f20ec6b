/*
 * Concrete binding for a screen with a title bar, a MagicIndicator and a ViewPager, found by id
 * into slots 1 to 3 under a root LinearLayout in slot 0. It has no variables. setVariable returns
 * true without storing anything, onFieldChange never asks for a rebind, and executeBindings only
 * resets the dirty flags.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public class ViewPagerTitleBinding extends SelectFriendBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.title_bar, 1);
        viewsWithIds.put(R.id.view_indicator, 2);
        viewsWithIds.put(R.id.viewpager, 3);
    }

    private final LinearLayout mboundView0;
    /**
     * Starts at -1 so it reads as pending; the constructor's invalidateAll replaces it with 1, and
     * executeBindings sets it to 0.
     */
    private long dirtyFlags = -1L;

    public ViewPagerTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Asks mapBindings for four slots: the root plus the three ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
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
        return true;
    }
    @Override
    protected boolean onFieldChange(int fieldId, Object object, int fieldChangeState) {
        return false;
    }

    private ViewPagerTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow slot order 1, 2, 3. Each slot has a different type, so a wrong index fails
        // at the cast instead of binding the wrong view.
        super(bindingComponent, root, 0
            , (TitleBar) bindings[1]
            , (MagicIndicator) bindings[2]
            , (ViewPager) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks the root with this binding before invalidateAll schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

}
