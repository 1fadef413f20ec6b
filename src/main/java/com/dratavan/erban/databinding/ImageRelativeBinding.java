/*
 * Abstract binding that exposes a relative layout and two image views as public final fields; it
 * declares no variables, so a subclass only finds the views and passes them in.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ImageRelativeBinding extends ViewDataBinding {

    public final RelativeLayout  layAlphaAction;
    public final ImageView  ivLeftIcon;
    public final ImageView  ivRightIcon;

    /**
     * _localFieldCount is forwarded unchanged to ViewDataBinding, which sizes its
     * observable-registration slots from it.
     */
    protected ImageRelativeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView  ivLeftIcon, ImageView  ivRightIcon, RelativeLayout  layAlphaAction) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layAlphaAction = layAlphaAction;
        this.ivLeftIcon = ivLeftIcon;
        this.ivRightIcon = ivRightIcon;
    }

}
