package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is FrameBackgroundBinding.
 */
public abstract class FrameTextBinding extends ViewDataBinding {
    public final android.widget.FrameLayout frameLayout;
    public final android.widget.TextView textView;

    protected FrameTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.FrameLayout frameLayout,
            android.widget.TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.textView = textView;
    }
}
