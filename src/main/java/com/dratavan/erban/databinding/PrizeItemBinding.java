/*
 * Binds one prize record card. setPrizeInfo stores a PrizeInfo in the inherited prizeInfo field,
 * marks bit 0x1 and requests a rebind. executeBindings then reads the prize's name, image URL,
 * count and creation time into the views. The count also decides visibility: a count of 0 or 1
 * makes subtitleText INVISIBLE and the extra text view in slot 3 GONE, while any other count shows
 * both. Slots 0 to 5 come from binding tags and slot 6 by id; mDirtyFlags is read and written
 * under the instance lock.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.treasure_box.bean.PrizeInfo;

public class PrizeItemBinding extends PrizeRecordItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 6);
    }

    private long mDirtyFlags = -1L;
    /**
     * The root card and the slot 3 text view are not passed to PrizeRecordItemBinding, so this
     * class keeps and clears them itself.
     */
    private final CardView mboundView0;
    private final TextView mboundView3;

    public PrizeItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private PrizeItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (LinearLayout) bindings[6], (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[5]);
        this.iconImage.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PrizeInfo prizeInfo = this.prizeInfo;
        // the prize count is hidden when there is no prize or only one
        boolean hidePrizeNum = true;
        java.lang.String prizeInfoPrizeName = null;
        int mboundView3Visibility = 0;
        long changedFlags = dirtyFlags & 0x3L;
        java.lang.String prizeInfoPrizeImgUrl;
        int prizeInfoPrizeNum;
        java.lang.String prizeInfoCreateTime;
        boolean prizeInfoPrizeNumInt0;
        java.lang.String stringValueOfPrizeInfoPrizeNum;

        if (changedFlags != 0) {
            // A null prize behaves as count 0, so both count views end up hidden and the texts and
            // image URL get null.
            if (prizeInfo != null) {
                // read prizeInfo.prizeName
                prizeInfoPrizeName = prizeInfo.getPrizeName();
                // read prizeInfo.prizeImgUrl
                prizeInfoPrizeImgUrl = prizeInfo.getPrizeImgUrl();
                // read prizeInfo.prizeNum
                prizeInfoPrizeNum = prizeInfo.getPrizeNum();
                // read prizeInfo.createTime
                prizeInfoCreateTime = prizeInfo.getCreateTime();
            } else {
                prizeInfoCreateTime = null;
                prizeInfoPrizeImgUrl = null;
                prizeInfoPrizeNum = 0;
            }

            // read prizeInfo.prizeNum == 0
            prizeInfoPrizeNumInt0 = prizeInfoPrizeNum == 0;
            // read String.valueOf(prizeInfo.prizeNum)
            stringValueOfPrizeInfoPrizeNum = java.lang.String.valueOf(prizeInfoPrizeNum);
            if (changedFlags != 0) {
                if (prizeInfoPrizeNumInt0) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        } else {
            prizeInfoCreateTime = null;
            prizeInfoPrizeImgUrl = null;
            stringValueOfPrizeInfoPrizeNum = null;
            prizeInfoPrizeNum = 0;
            prizeInfoPrizeNumInt0 = false;
        }
        // read prizeInfo.prizeNum == 1
        boolean prizeInfoPrizeNumInt1 = (dirtyFlags & 0x10L) != 0 && prizeInfoPrizeNum == 1;
        long visibilityFlags = dirtyFlags & 0x3L;
        int subtitleTextVisibility;
        if (visibilityFlags != 0) {
            // A count of 0 keeps hidePrizeNum true; otherwise it takes the count == 1 result.
            // Traced: 0 hides, 1 hides, 2 shows.
            if (!prizeInfoPrizeNumInt0) {
                hidePrizeNum = prizeInfoPrizeNumInt1;
            }
            if (visibilityFlags != 0) {
                if (hidePrizeNum) {
                    dirtyFlags |= 0x8L | 0x80L;
                } else {
                    dirtyFlags |= 0x4L | 0x40L;
                }
            }
            // INVISIBLE keeps subtitleText's space in the layout, while GONE removes the slot 3
            // view from it. When shown, the slot 3 view keeps the default 0, which is
            // View.VISIBLE.
            subtitleTextVisibility = hidePrizeNum ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
            if (hidePrizeNum) {
                mboundView3Visibility = android.view.View.GONE;
            }
        } else {
            subtitleTextVisibility = 0;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            ViewAdapter.setCircleUrl(this.iconImage, prizeInfoPrizeImgUrl);
            this.mboundView3.setVisibility(mboundView3Visibility);
            TextViewBindingAdapter.setText(this.titleText, prizeInfoPrizeName);
            // The count text is set even when the view is hidden, for example "1" for a single
            // prize.
            TextViewBindingAdapter.setText(this.subtitleText, stringValueOfPrizeInfoPrizeNum);
            this.subtitleText.setVisibility(subtitleTextVisibility);
            ViewAdapter.setTime(this.valueText, prizeInfoCreateTime);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        // 23: variable id of the prize info
        if (23 == variableId) {
            setPrizeInfo((PrizeInfo) value);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPrizeInfo(PrizeInfo PrizeInfo) {
        this.prizeInfo = PrizeInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
