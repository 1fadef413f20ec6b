/*
 * Shows one prize in a card: its image, its name, its rate text, and a price made of the platform
 * value followed by a currency unit string. setPrize stores the PrizeInfo, sets dirty bit 0x1 and
 * requests a rebind, while invalidateAll sets bit 0x2; either bit falls inside the 0x3 mask that
 * executeBindings tests. That pass reads each field from the prize once and then writes all four
 * views together.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xinyue.bandianplanet.R;
import com.dratavan.treasure_box.bean.PrizeInfo;

public class HonourPrizeItemBinding extends HonourPrizeItemBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.avatar, 5);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView cardView;
    @NonNull
    private final android.widget.TextView priceView;

    public HonourPrizeItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the CardView root, 1 to 4 are the image view and three text views
        // written by executeBindings, and 5 is the id-mapped avatar layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private HonourPrizeItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Each written view has its tag cleared after mapping, and the root and price view are
        // held in this class's own fields.
        this.prizeIcon.setTag(null);
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.priceView = (android.widget.TextView) bindings[4];
        this.priceView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only variable id 23 is accepted; a non-PrizeInfo value fails the cast, and any other id
        // returns false.
        if (23 == variableId) {
            setPrize((PrizeInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPrize(@Nullable PrizeInfo Prize) {
        // prizeInfo is the field executeBindings reads; notifyPropertyChanged(23) tells observers
        // of this binding about the change.
        this.prizeInfo= Prize;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PrizeInfo prize = prizeInfo;
        java.lang.String prizeInfoGetPrizeName = null;
        java.lang.String stringValueOfPrizeInfogetPlatformValue1TitleTextGetResourcesGetStringR19StringCurrency_unit = null;
        java.lang.String prizeInfoGetPrizeImgUrl = null;
        java.lang.String prizeInfoGetShowRate = null;
        int prizeInfogetPlatformValue = 0;

        if ((dirtyFlags & 0x3L) != 0) {



            // A null prize leaves the name, image URL and rate null and the platform value 0, so
            // the price text becomes "0" followed by the currency unit.
            if (prize != null) {
                // read prize.getPrizeName()
                prizeInfoGetPrizeName = prize.getPrizeName();
                // read prize.getPrizeImgUrl()
                prizeInfoGetPrizeImgUrl = prize.getPrizeImgUrl();
                // read prize.getShowRate()
                prizeInfoGetShowRate = prize.getShowRate();
                // read prize.getPlatformValue()
                prizeInfogetPlatformValue = prize.getPlatformValue();
            }


                // read String.valueOf(prize.getPlatformValue()) followed by the currency unit
                stringValueOfPrizeInfogetPlatformValue1TitleTextGetResourcesGetStringR19StringCurrency_unit = (
                        String.valueOf(prizeInfogetPlatformValue)
                        + priceView.getResources().getString(R.string.currency_unit)
                        );

        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The image URL goes to the app's setCircleUrl adapter for prizeIcon, and the three
            // strings go through TextViewBindingAdapter.setText.
            com.dratavan.erban.bindadapter.ViewAdapter.setCircleUrl(this.prizeIcon, prizeInfoGetPrizeImgUrl);
            // Example: a platform value of 50 gives the text "50" followed by the currency_unit
            // string from the price view's resources.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceView, stringValueOfPrizeInfogetPlatformValue1TitleTextGetResourcesGetStringR19StringCurrency_unit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, prizeInfoGetPrizeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, prizeInfoGetShowRate);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
