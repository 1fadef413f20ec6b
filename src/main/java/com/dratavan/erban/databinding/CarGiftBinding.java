/*
 * Connects a CarInfo and a badge flag to the item's views. mapBindings fills an 18-slot array, the
 * root plus 17 views, and the constructor hands slots 1 to 17 to the base class before
 * invalidateAll schedules the first pass. Setters store a value, set a dirty bit and request a
 * rebind. executeBindings takes and clears the bits under the lock and rewrites nameText when the
 * invalidation or carInfo bit is among them.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_car_shop (created by DataBinderMapperImpl), the concrete CarInfoBaseBinding. Its views are found by their
 * binding tags: the root is slot 0 and the views follow in the order of the fields. The car's name
 * goes to nameText; CarShopAdapter sets the other texts itself.
 */
public class CarGiftBinding extends CarInfoBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final View mboundView0;
    private Boolean mShowBadge;
    /**
     * Bit 0x1 marks showBadge, 0x2 a full invalidation and 0x4 carInfo; starting at -1 keeps
     * hasPendingBindings true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public CarGiftBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private CarGiftBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.FrameLayout) bindings[1],
                (android.widget.ImageView) bindings[2],
                (android.widget.ImageView) bindings[3],
                (android.widget.LinearLayout) bindings[4],
                (android.widget.LinearLayout) bindings[5],
                (android.widget.RelativeLayout) bindings[6],
                (android.widget.RelativeLayout) bindings[7],
                (android.widget.TextView) bindings[8],
                (android.widget.TextView) bindings[9],
                (android.widget.TextView) bindings[10],
                (com.dratavan.erban.utils.FontTextView) bindings[11],
                (android.widget.TextView) bindings[12],
                (android.widget.TextView) bindings[13],
                (android.widget.TextView) bindings[14],
                (android.widget.TextView) bindings[15],
                (android.widget.TextView) bindings[16],
                (android.widget.TextView) bindings[17]);
        this.mboundView0 = (View) bindings[0];
        // Clears the binding tags that mapBindings used to find each view; setRootTag then stores
        // this binding on the root.
        this.mboundView0.setTag(null);
        this.carFrame.setTag(null);
        this.carIcon.setTag(null);
        this.avatarIcon.setTag(null);
        this.leftLayout.setTag(null);
        this.rightLayout.setTag(null);
        this.topLayout.setTag(null);
        this.bottomLayout.setTag(null);
        this.nameText.setTag(null);
        this.levelText.setTag(null);
        this.priceText.setTag(null);
        this.descText.setTag(null);
        this.durationText.setTag(null);
        this.validText.setTag(null);
        this.expireText.setTag(null);
        this.titleText.setTag(null);
        this.tagText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags, so the -1 start value becomes 0x2 here.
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
        // Ids 34 and 4 match those the setters pass to notifyPropertyChanged; any other id is
        // refused with false. A value of the wrong type throws ClassCastException at the cast.
        if (34 == variableId) {
            setShowBadge((Boolean) variable);
        }
        else if (4 == variableId) {
            setCarInfo((com.dratavan.xchat_android_core.decoration.car.bean.CarInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShowBadge(Boolean showBadge) {
        this.mShowBadge = showBadge;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    public void setCarInfo(com.dratavan.xchat_android_core.decoration.car.bean.CarInfo carInfo) {
        // carInfo is the base class field that executeBindings reads.
        this.carInfo = carInfo;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear happen under the same lock as the setters, so a setter called
            // during binding leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x6 covers invalidation and carInfo: after the constructor 0x2 & 0x6 = 0x2, and after
        // setCarInfo 0x4 & 0x6 = 0x4, both nonzero. A null carInfo sets null text.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, carInfo == null ? null : carInfo.getName());
        }
    }
}
