/*
 * Abstract base binding that exposes three RadioButtons, their LinearLayout container and a hint
 * TextView as final fields, along with a protected click-listener slot. The constructor only
 * forwards the local field count and stores the views in parameter order. Subclasses must
 * implement setClickListener.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RadioGroupBinding extends ViewDataBinding {
    protected android.view.View.OnClickListener mClickListener;
    public final RadioButton firstRadio;
    public final RadioButton secondRadio;
    public final RadioButton thirdRadio;
    public final LinearLayout radioContainer;
    public final TextView hintText;

    /**
     * The three RadioButtons are matched by position alone, so passing them in the wrong order
     * compiles but swaps their names.
     */
    protected RadioGroupBinding(Object _bindingComponent, View _root, int _localFieldCount, RadioButton firstRadio, RadioButton secondRadio, RadioButton thirdRadio, LinearLayout radioContainer, TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.thirdRadio = thirdRadio;
        this.radioContainer = radioContainer;
        this.hintText = hintText;
    }

    public abstract void setClickListener(android.view.View.OnClickListener clickListener);
}
