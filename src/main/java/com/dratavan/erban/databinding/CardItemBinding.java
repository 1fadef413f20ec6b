/*
 * Declares the abstract base for a card-style item binding. It holds six final view references: an
 * image, a card container, an overlay and three text views for a count, a name and a time. A
 * concrete subclass passes them in once through the protected constructor.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardItemBinding extends ViewDataBinding {

    public final ImageView imageView;

    public final CardView cardView;

    public final View overlayView;

    public final TextView countView;

    public final TextView nameView;

    public final TextView timeView;

    /**
     * Each field is assigned exactly once here, so every view reference stays fixed for the life
     * of the binding.
     */
    protected CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              ImageView imageView,
                              CardView cardView,
                              View overlayView,
                              TextView countView,
                              TextView nameView,
                              TextView timeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.cardView = cardView;
        this.overlayView = overlayView;
        this.countView = countView;
        this.nameView = nameView;
        this.timeView = timeView;
    }
}
