/*
 * Abstract data binding base that holds a ConstraintLayout root, an ImageView and a title TextView
 * of one layout for generated subclasses.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class OfficialMaskBaseBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final ConstraintLayout rootLayout;
    public final TextView titleText;

    /**
     * Views arrive in the order root layout, image, title and are stored as given.
     */
    protected OfficialMaskBaseBinding(Object obj, View view, int i, ConstraintLayout constraintLayout, ImageView imageView, TextView textView) {
        super(obj, view, i);
        this.rootLayout = constraintLayout;
        this.imageView = imageView;
        this.titleText = textView;
    }
}
