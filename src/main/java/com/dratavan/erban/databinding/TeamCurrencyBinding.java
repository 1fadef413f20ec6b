/*
 * Binds a team currency layout: three TextViews found by id, a clickable LinearLayout and the
 * root. The only variable is a View.OnClickListener. Setting it flags bit 1 and requests a rebind,
 * and executeBindings then installs it on clickLayout. Bit 2, set by invalidateAll, reapplies it
 * too, so the first pass after construction always sets the listener, even while it is still null.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;

public class TeamCurrencyBinding extends TeamCurrencyBaseBinding {
    private static final ViewDataBinding.IncludedLayouts function = null;
    /**
     * Slots 2, 3 and 4 are the weekly bill, balance and income text views. Slot 0 is the root and
     * slot 1 is the click layout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.tv_team_currency_weekly_bill, 2);
        sViewsWithIds.put(R.id.tv_team_currency_balance, 3);
        sViewsWithIds.put(R.id.tv_team_currency_income, 4);
    }

    public TeamCurrencyBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, function, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, Object obj) {
        // Variable id 5 is the click listener and matches notifyPropertyChanged(5). Other ids
        // return false.
        if (5 == i) {
            setClickListener((View.OnClickListener) obj);
            return true;
        }
        return false;
    }

    @Override // com.dratavan.erban.databinding.TeamCurrencyBaseBinding
    public void setClickListener(View.OnClickListener onClickListener) {
        this.mClickListener = onClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        View.OnClickListener onClickListener = this.mClickListener;
        // Mask 3 fires for a new listener or a full invalidation. A null listener leaves
        // clickLayout with no listener.
        if ((j & 3) != 0) {
            this.clickLayout.setOnClickListener(onClickListener);
        }
    }

    private TeamCurrencyBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Slots go to the base in the order 1, 3, 4, 2: click layout, balance, income, weekly bill
        // text.
        super(bindingComponent, view, 0, (LinearLayout) objArr[1], (TextView) objArr[3], (TextView) objArr[4], (TextView) objArr[2]);
        this.mDirtyFlags = -1L;
        this.clickLayout.setTag(null);
        this.mboundView0 = (LinearLayout) objArr[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }
}
