/*
 * Binds a HeadWearInfo to a headwear list item, setting the action label, the headwear name with
 * an optional send-tag icon, the price text and the used or can-use label. setHeadWearInfo sets
 * dirty bit 0x1 and invalidateAll sets 0x2. executeBindings reads the bean's getters once and
 * rewrites all four text views when either bit is set. No observables are registered, so edits
 * inside the bean appear only after the setter or invalidateAll runs again.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xinyue.bandianplanet.R;

public class MyHeadWearItemBinding extends com.dratavan.erban.databinding.HeadWearDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with ids but no binding expressions, pinned to slots 5 to 10; the bound views sit in
     * slots 0 to 4.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_car_cover, 5);
        sViewsWithIds.put(R.id.iv_tag, 6);
        sViewsWithIds.put(R.id.tv_counters, 7);
        sViewsWithIds.put(R.id.gift_fl_sel_bg, 8);
        sViewsWithIds.put(R.id.layout_normal, 9);
        sViewsWithIds.put(R.id.tv_no_seal, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MyHeadWearItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 11-slot array (indices 0 to 10) for the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MyHeadWearItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches the absence of any updateRegistration call in this
        // class.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (com.dratavan.erban.utils.FontTextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (com.dratavan.erban.utils.FontTextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            );
        // Only the root and the four bound text views have their binding tags cleared.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        this.tvGold.setTag(null);
        this.tvSelGold.setTag(null);
        this.tvSend.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with 0x2, which falls inside the 0x3 mask, so the next
                // pass rewrites every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 10 is the only accepted variable; the cast makes a non-null value of another type
        // throw ClassCastException.
        if (10 == variableId) {
            setHeadWearInfo((com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is the only data bit, so any new bean, including null, rewrites all four views on
     * the next pass.
     */
    public void setHeadWearInfo(@Nullable com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo HeadWearInfo) {
        this.mHeadWearInfo = HeadWearInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Without registered observables, no field change ever needs a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy-and-clear under the lock keeps a setter call that arrives during a pass from being
        // dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int headWearInfoStatus = 0;
        java.lang.String headWearInfoPriceStr = null;
        java.lang.String headWearInfoHeadwearName = null;
        java.lang.String tvNameResourcesGetStringRenewStringBuy = null;
        boolean headWearInfoIsUsed = false;
        int headWearInfoNewIsComeFrom = 0;
        android.graphics.drawable.Drawable tvGoldGetDrawableIdDrawableIcSendTag1DrawableDrawable = null;
        boolean headWearInfoNewIsStatus1Boolean2 = false;
        java.lang.String headWearInfoIsUsedResourcesGetStringLabelUsedStringLabelCanUse = null;
        com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo headWearInfo = mHeadWearInfo;
        boolean headWearInfoNewIsComeFrom1Boolean1 = false;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null bean leaves status 0, comeFrom 0, isUsed false and null strings, which
                // gives "buy", the send tag and "can use".
                if (headWearInfo != null) {
                    headWearInfoHeadwearName = headWearInfo.getHeadwearName();
                    headWearInfoStatus = headWearInfo.getStatus();
                    headWearInfoNewIsComeFrom = headWearInfo.getComeFrom();
                    headWearInfoPriceStr = headWearInfo.getPriceStr();
                    headWearInfoIsUsed = headWearInfo.isUsed();
                }


            // Only status 1 picks R.string.renew; every other status, including 0, picks
            // R.string.buy, and the text is read through tvName, which displays it.
            tvNameResourcesGetStringRenewStringBuy = ((tvName.getResources().getString((((headWearInfoStatus) == (1)) ? R.string.renew : R.string.buy))));


            headWearInfoNewIsStatus1Boolean2 = (headWearInfoStatus) == (1);
            // comeFrom 1 decides whether tvGold gets the ic_send_tag drawable further down.
            headWearInfoNewIsComeFrom1Boolean1 = (headWearInfoNewIsComeFrom) == (1);
            // When isUsed is true tvSend shows R.string.label_used, otherwise
            // R.string.label_can_use.
            headWearInfoIsUsedResourcesGetStringLabelUsedStringLabelCanUse = (((headWearInfoIsUsed) ? (tvSend.getResources().getString(R.string.label_used)) : (tvSend.getResources().getString(R.string.label_can_use))));
            // These bits only mark the chosen branches in the local copy of the flags; they never
            // reach mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= headWearInfoIsUsed ? 0x20L : 0x10L;
            }

            if((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= headWearInfoNewIsStatus1Boolean2 ? 0x8L : 0x4L;
            }
            if((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= headWearInfoNewIsComeFrom1Boolean1 ? 0x80L : 0x40L;
            }

                // items that came from elsewhere show no send tag
                tvGoldGetDrawableIdDrawableIcSendTag1DrawableDrawable = (headWearInfoNewIsComeFrom1Boolean1) ? null : getDrawableFromResource(tvGold, R.drawable.ic_send_tag);

        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The name goes to tvGold, next to the optional tag, and the price string to
            // tvSelGold, while tvName carries the renew or buy label.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, tvNameResourcesGetStringRenewStringBuy);
                androidx.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.tvGold, tvGoldGetDrawableIdDrawableIcSendTag1DrawableDrawable);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGold, headWearInfoHeadwearName);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSelGold, headWearInfoPriceStr);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSend, headWearInfoIsUsedResourcesGetStringLabelUsedStringLabelCanUse);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
