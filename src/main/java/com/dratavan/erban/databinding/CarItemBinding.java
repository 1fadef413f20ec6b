/*
 * Binds a CarInfo to a list item: the car's name becomes the text of the price view, and a send
 * tag drawable goes on that view's left when the car can be given. setCarInfo stores the car, sets
 * dirty bit 0 and requests a rebind; invalidateAll sets bit 1 instead. executeBindings takes and
 * clears the bits under the lock. When either bit is set, it reads the name and give flag and
 * applies both to that one view.
 */
package com.dratavan.erban.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.utils.FontTextView;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

public class CarItemBinding extends CarInfoBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Slots 2 to 10 come from these ids; slot 0 is the root and slot 1 the price text, 11 slots in
     * all.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private final ConstraintLayout rootLayout;
    // bit set of bindings still to be applied; -1 marks everything as dirty
    private long dirtyFlags = -1L;

    static {
        viewsWithIds.put(R.id.iv_car_cover, 2);
        viewsWithIds.put(R.id.iv_tag, 3);
        viewsWithIds.put(R.id.tv_counters, 4);
        viewsWithIds.put(R.id.gift_fl_sel_bg, 5);
        viewsWithIds.put(R.id.layout_normal, 6);
        viewsWithIds.put(R.id.tv_car_price, 7);
        viewsWithIds.put(R.id.tv_no_seal, 8);
        viewsWithIds.put(R.id.tv_buy, 9);
        viewsWithIds.put(R.id.tv_used, 10);
    }

    public CarItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Variable id 4 is the car info; other ids return false.
        if (4 != variableId) {
            return false;
        }
        setCarInfo((CarInfo) value);
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    private CarItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes the price text, the one view besides the root that receives bound values.
        super(bindingComponent, root, 0, (FrameLayout) bindings[5], (ImageView) bindings[2], (ImageView) bindings[3], (LinearLayout) bindings[6], (TextView) bindings[9], (FontTextView) bindings[1], (FontTextView) bindings[7], (TextView) bindings[4], (TextView) bindings[8], (TextView) bindings[10]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Only the root and the price text carry bindings, so only their tags are cleared.
        this.carPriceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setCarInfo(CarInfo CarInfo2) {
        this.carInfo = CarInfo2;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once into a local, so one pass works with a single car.
        CarInfo info = this.carInfo;
        boolean isGive = false;
        Drawable cViewDrawable = null;
        // Mask 3 keeps bit 0 from setCarInfo and bit 1 from invalidateAll.
        long dirtyFlags3 = 3 & dirtyFlags2;
        String carName;
        if (dirtyFlags3 != 0) {
            // A null car gives a null name and isGive false, so no send tag drawable is loaded.
            if (info != null) {
                carName = info.getName();
                isGive = info.isGive();
            } else {
                carName = null;
            }
            if (dirtyFlags3 != 0) {
                dirtyFlags2 |= isGive ? 8 : 4;
            }
            // cars that can be given away carry the send tag drawable
            if (isGive) {
                // The drawable is resolved with the price text's own context.
                cViewDrawable = ViewDataBinding.getDrawableFromResource(this.carPriceText, R.drawable.ic_send_tag);
            }
        } else {
            carName = null;
        }
        // When isGive is false the drawable stays null and is still passed, so both calls run on
        // every car change.
        if ((3 & dirtyFlags2) != 0) {
            // Example: a car with isGive true set by setCarInfo gives 3 & 1 = 1, so the tag
            // drawable and name are applied. If the next car has isGive false, null is passed and
            // the tag is removed.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.carPriceText, cViewDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.carPriceText, carName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
