/*
 * Holds the views of a layout made of a title bar, a frame container and one content text view.
 * The superclass gets the binding component, root and local field count, and each view is kept in
 * a final field.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.base.TitleBar;

public abstract class FrameTitleBinding extends ViewDataBinding {
    public final TitleBar titleBar;

    public final FrameLayout frameLayout;
    public final TextView contentText;

    /**
     * Frame container comes first, then the title bar, then the content text; subclasses must pass
     * the views in this order.
     */
    protected FrameTitleBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frameLayout, TitleBar titleBar, TextView contentText) {
        super(bindingComponent, root, localFieldCount);

        this.frameLayout = frameLayout;
        this.titleBar = titleBar;
        this.contentText = contentText;

    }
}
