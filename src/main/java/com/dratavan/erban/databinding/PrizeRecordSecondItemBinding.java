/*
 * Binds one PrizeInfo to a prize record card: a circular icon, the prize name, a count, and the
 * platform value followed by a currency unit. The count views are hidden when the count is 0 or 1.
 * setPrizeInfo, called directly or through setVariable with id 23, stores the item, ORs bit 0x1
 * and requests a rebind, while invalidateAll uses bit 0x2. executeBindings takes and clears the
 * flags under the lock, reads the item once, and updates every view in one block when either bit
 * is set.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.treasure_box.bean.PrizeInfo;

public class PrizeRecordSecondItemBinding extends PrizeInfoBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The avatar row is the only view found by id, at slot 6; slots 0 to 5 are located by
        // binding tags, which the constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 6);
    }
    // views
    @NonNull
    private final CardView cardRoot;
    @NonNull
    private final TextView prizeNumText;

    public PrizeRecordSecondItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PrizeRecordSecondItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first superclass view is slot 6. The card root and prizeNumText, at slots 0 and 3,
        // are held in private fields because the superclass has no parameter for them.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[6]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        this.iconView.setTag(null);
        this.cardRoot = (CardView) bindings[0];
        this.cardRoot.setTag(null);
        this.prizeNumText = (TextView) bindings[3];
        this.prizeNumText.setTag(null);
        this.nameView.setTag(null);
        this.countView.setTag(null);
        this.descView.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    // setters
    public void setPrizeInfo(@Nullable PrizeInfo PrizeInfo) {
        this.prizeInfo = PrizeInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 23 is the id that setPrizeInfo passes to notifyPropertyChanged. A non-PrizeInfo value
        // fails the cast, and any other id returns false and changes nothing.
        if (23 == variableId) {
            setPrizeInfo((PrizeInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PrizeInfo prizeInfo = this.prizeInfo;
        String prizeInfoPrizeName = null;
        String prizeInfoPrizeImgUrl = null;
        int prizeInfoPlatformValue = 0;
        int prizeInfoPrizeNum = 0;
        boolean zeroPrize = false;
        boolean prizeCountIsShow = false;
        boolean hidePrizeNum = true;
        String prizeCountPrizeInfoPrizeNum = null;
        String platformValueText = null;
        String descViewJavaLangStringValueOfPrizeInfoPlatformVa = null;
        int countViewVISIBLEGONE = 0;
        int prizeNumViewVISIBLEGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null prizeInfo leaves the name and image URL null and both numbers 0. That
                // gives the count text "0", a desc of "0" plus the currency unit, and hidden count
                // views.
                if (prizeInfo != null) {
                    // read prizeInfo.prizeName
                    prizeInfoPrizeName = prizeInfo.getPrizeName();
                    // read prizeInfo.prizeImgUrl
                    prizeInfoPrizeImgUrl = prizeInfo.getPrizeImgUrl();
                    // read prizeInfo.prizeNum
                    prizeInfoPrizeNum = prizeInfo.getPrizeNum();
                    // read prizeInfo.platformValue
                    prizeInfoPlatformValue = prizeInfo.getPlatformValue();
                }


                // read prizeInfo.prizeNum == 0
                zeroPrize = (prizeInfoPrizeNum) == (0);
                // read String.valueOf(prizeInfo.prizeNum)
                prizeCountPrizeInfoPrizeNum = String.valueOf(prizeInfoPrizeNum);
                // read String.valueOf(prizeInfo.platformValue)
                platformValueText = String.valueOf(prizeInfoPlatformValue);
            // The zero test sets either 0x20 or 0x10 in the local copy; 0x10, meaning a nonzero
            // count, is what lets the next step test for exactly one.
            if((dirtyFlags & 0x3L) != 0) {
                if(zeroPrize) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // platform value followed by the currency unit
                descViewJavaLangStringValueOfPrizeInfoPlatformVa = platformValueText + this.descView.getResources().getString(R.string.currency_unit);
        }
        // This runs only for a nonzero count, so prizeCountIsShow stays false when the count is 0.
        if ((dirtyFlags & 0x10L) != 0) {
                // read prizeInfo.prizeNum == 1
                prizeCountIsShow = (prizeInfoPrizeNum) == (1);
        }

        // hidePrizeNum starts true and stays true for zero, so it ends true for counts 0 and 1 and
        // false otherwise; for example, count 3 gives false and both count views are shown.
        if ((dirtyFlags & 0x3L) != 0) {

                // the count is hidden for zero or one prize
                if (!zeroPrize) {
                    hidePrizeNum = prizeCountIsShow;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(hidePrizeNum) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x40L;
                }
            }
                // When hidden, countView becomes INVISIBLE and keeps its space, while prizeNumText
                // becomes GONE and takes no space.
                countViewVISIBLEGONE = ((hidePrizeNum) ? (View.INVISIBLE) : (View.VISIBLE));
                prizeNumViewVISIBLEGONE = ((hidePrizeNum) ? (View.GONE) : (View.VISIBLE));
        }

        // Example with count 5 and platform value 200: both count views are visible, countView
        // shows "5", and descView shows "200" followed directly by the currency unit string.
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.setCircleUrl(this.iconView, prizeInfoPrizeImgUrl);
            this.prizeNumText.setVisibility(prizeNumViewVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, prizeInfoPrizeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, prizeCountPrizeInfoPrizeNum);
            this.countView.setVisibility(countViewVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descView, descViewJavaLangStringValueOfPrizeInfoPlatformVa);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
