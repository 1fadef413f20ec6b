/*
 * Abstract holder for a layout with two LinearLayouts and five text views, each kept in a final
 * field set once by the constructor. The click listener is kept in mClickListener and assigned
 * through a subclass's setClickListener.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ListItemBinding extends ViewDataBinding {
    public final TextView tvOne;
    public final LinearLayout layoutOne;
    public final LinearLayout layoutTwo;
    public final TextView tvTwo;
    public final TextView tvThree;
    public final TextView tvFour;
    public final TextView tvFive;
    /**
     * Null until a subclass's setClickListener stores a listener here.
     */
    protected View.OnClickListener mClickListener;

    protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvOne, LinearLayout layoutOne, LinearLayout layoutTwo, TextView tvTwo
        , TextView tvThree, TextView tvFour, TextView tvFive
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvOne = tvOne;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.tvTwo = tvTwo;
        this.tvThree = tvThree;
        this.tvFour = tvFour;
        this.tvFive = tvFive;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

}
