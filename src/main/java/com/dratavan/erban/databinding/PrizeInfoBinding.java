/*
 * Abstract binding for a prize row that exposes a root linear layout, an icon and three text views
 * as public final fields. It also holds a PrizeInfo variable for a subclass to store and bind into
 * those views.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.treasure_box.bean.PrizeInfo;

public abstract class PrizeInfoBinding extends ViewDataBinding {

    /**
     * Protected and not assigned in this class, so it is null until a subclass stores a value.
     */
    protected PrizeInfo prizeInfo;
    public final LinearLayout  layoutRoot;
    public final ImageView  iconView;
    public final TextView  nameView;
    public final TextView  countView;
    public final TextView  descView;

    /**
     * Views are stored in parameter order; nameView, countView and descView are all TextViews, so
     * callers must keep their positions straight.
     */
    protected PrizeInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout  layoutRoot, ImageView  iconView, TextView  nameView, TextView  countView, TextView  descView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutRoot = layoutRoot;
        this.iconView = iconView;
        this.nameView = nameView;
        this.countView = countView;
        this.descView = descView;
    }

}
