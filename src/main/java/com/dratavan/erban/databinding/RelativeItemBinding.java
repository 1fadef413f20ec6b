/*
 * Abstract binding for a row with an icon, a title and a container, which also wraps an included
 * layout's binding.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeItemBinding extends ViewDataBinding {

    public final ViewBindingBase includedBar;
    public final ImageView ivIcon;
    public final RelativeLayout rlContainer;
    public final TextView tvTitle;

    /**
     * Registering includedBar as a contained binding ties its pending bindings to this parent's
     * binding passes.
     */
    protected RelativeItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivIcon, RelativeLayout rlContainer, TextView tvTitle, ViewBindingBase includedBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.rlContainer = rlContainer;
        this.tvTitle = tvTitle;
        this.includedBar = includedBar;
        setContainedBinding(includedBar);
    }
}
