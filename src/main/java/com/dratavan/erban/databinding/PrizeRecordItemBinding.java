/*
 * Abstract data binding base for a prize record item: a container layout, an icon, three text
 * views, and a protected PrizeInfo variable that subclasses bind.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.treasure_box.bean.PrizeInfo;

public abstract class PrizeRecordItemBinding extends ViewDataBinding {
    public final LinearLayout containerLayout;
    public final ImageView iconImage;
    protected PrizeInfo prizeInfo;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView valueText;

    /**
     * The three TextViews bind by position as title, subtitle, value. The PrizeInfo is not passed
     * here and starts as null.
     */
    protected PrizeRecordItemBinding(Object obj, View view, int i, LinearLayout linearLayout, ImageView imageView, TextView textView, TextView textView2, TextView textView3) {
        super(obj, view, i);
        this.containerLayout = linearLayout;
        this.iconImage = imageView;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.valueText = textView3;
    }
}
