/*
 * Abstract binding base that exposes ten views of a car item as final public fields: a frame, two
 * images, a price row and six text views, plus a protected CarInfo slot. A concrete subclass finds
 * the views, passes them in this constructor's order and supplies the binding logic; this class
 * only stores the references.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.utils.FontTextView;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

public abstract class CarInfoBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final ImageView carImage;
    @NonNull
    public final ImageView carIcon;
    @NonNull
    public final LinearLayout priceContainer;
    @NonNull
    public final TextView carNameText;
    @NonNull
    public final FontTextView carPriceText;
    @NonNull
    public final FontTextView carDescText;
    @NonNull
    public final TextView carLevelText;
    @NonNull
    public final TextView carTimeText;
    @NonNull
    public final TextView carTagText;
    /**
     * Holds the bound CarInfo for subclasses; nothing in this class reads or writes it.
     */
    protected CarInfo carInfo;

    protected CarInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout frameContainer
        , ImageView carImage
        , ImageView carIcon
        , LinearLayout priceContainer
        , TextView carNameText
        , FontTextView carPriceText
        , FontTextView carDescText
        , TextView carLevelText
        , TextView carTimeText
        , TextView carTagText
    ) {
        // _localFieldCount tells the base class how many observables a subclass can register by
        // local id.
        super(_bindingComponent, _root, _localFieldCount);
        this.frameContainer = frameContainer;
        this.carImage = carImage;
        this.carIcon = carIcon;
        this.priceContainer = priceContainer;
        this.carNameText = carNameText;
        this.carPriceText = carPriceText;
        this.carDescText = carDescText;
        this.carLevelText = carLevelText;
        this.carTimeText = carTimeText;
        this.carTagText = carTagText;
    }
}
