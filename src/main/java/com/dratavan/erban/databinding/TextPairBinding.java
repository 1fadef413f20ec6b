package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding extends ViewDataBinding {
    public final TextView contentText;
    public final TextView titleText;

    /**
     * Content comes before title. Both are TextView, so swapped arguments compile silently.
     */
    protected TextPairBinding(Object obj, View view, int i, TextView textView, TextView textView2) {
        super(obj, view, i);
        this.contentText = textView;
        this.titleText = textView2;
    }
}
