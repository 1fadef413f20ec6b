/*
 * Shows one prize row: a PrizeInfo, set through setVariable (id 23) or setPrizeInfo, fills one
 * image and three texts. The setter stores the prize, sets bit 0x1 under the lock and requests a
 * rebind; invalidateAll sets 0x2 instead. executeBindings takes and clears the bits. It then
 * writes all four views when either bit is present, reading the prize field outside the lock.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dratavan.erban.bindadapter.ViewAdapter;

/**
 * Binding of layout list_item_price (created by DataBinderMapperImpl). Its views are found by their
 * binding tags: the root is slot 0 and the views follow in the order of the fields.
 */
public class ListItemPriceBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private com.dratavan.treasure_box.bean.PrizeInfo mPrizeInfo;
    /**
     * -1 marks every bit, so the row is bound on its first pass even if no prize has been set.
     */
    private long mDirtyFlags = -1L;

    public ListItemPriceBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ListItemPriceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 0 local fields, so nothing inside PrizeInfo is observed. That is why
        // onFieldChange returns false, and a change to the prize's own fields needs another
        // setPrizeInfo call to show.
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Called last, after all five views are found and their tags cleared, so the first pass
        // has every view to write.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // A value that is not a PrizeInfo throws ClassCastException. A null value passes the cast
        // and later leaves the views with null values.
        if (23 == variableId) {
            setPrizeInfo((com.dratavan.treasure_box.bean.PrizeInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPrizeInfo(com.dratavan.treasure_box.bean.PrizeInfo prizeInfo) {
        this.mPrizeInfo = prizeInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    public com.dratavan.treasure_box.bean.PrizeInfo getPrizeInfo() {
        // Returns the last value stored by setPrizeInfo, whether or not a pass has shown it yet.
        return mPrizeInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // a prize of the pool: its picture, name, value and the chance shown for it
        com.dratavan.treasure_box.bean.PrizeInfo prizeInfo = mPrizeInfo;
        if ((dirtyFlags & 0x3L) != 0) {
            // With no prize set, setCircleUrl is given a null url.
            ViewAdapter.setCircleUrl(this.mboundView1, prizeInfo == null ? null : prizeInfo.getPrizeImgUrl());
            TextViewBindingAdapter.setText(this.mboundView2, prizeInfo == null ? null : prizeInfo.getPrizeName());
            // The value goes through String.valueOf, so a platform value of 500 shows as "500".
            // Only a null prize gives null text here.
            TextViewBindingAdapter.setText(this.mboundView3, prizeInfo == null ? null : String.valueOf(prizeInfo.getPlatformValue()));
            TextViewBindingAdapter.setText(this.mboundView4, prizeInfo == null ? null : prizeInfo.getShowRate());
        }
    }
}
