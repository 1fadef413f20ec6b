/*
 * Holds typed references to the views of a call overlay layout: three text or timer views, five
 * images, a frame container and a linear layout. A concrete subclass finds the views and passes
 * them to the protected constructor, which sets up the base ViewDataBinding first and then stores
 * each view in a public final field. No variables or bind logic live here.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CallOverlayBinding extends ViewDataBinding  {

    public final FrameLayout container;
    public final ImageView imageFirst;
    public final ImageView imageSecond;
    public final ImageView imageThird;
    public final ImageView imageFourth;
    public final ImageView imageFifth;
    public final LinearLayout layout;
    public final Chronometer timer;
    public final TextView textFirst;
    public final TextView textSecond;

    /**
     * A subclass passes views by position, and the five ImageViews share one type, so passing them
     * in the wrong order would still compile and bind the wrong views.
     */
    protected CallOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout container
        , ImageView imageFirst
        , ImageView imageSecond
        , ImageView imageThird
        , ImageView imageFourth
        , ImageView imageFifth
        , LinearLayout layout
        , Chronometer timer
        , TextView textFirst
        , TextView textSecond
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.imageFourth = imageFourth;
        this.imageFifth = imageFifth;
        this.layout = layout;
        this.timer = timer;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
    }

}
