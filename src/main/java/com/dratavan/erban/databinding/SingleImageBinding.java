/*
 * Holds a single image view in a public final field for subclasses that bind a one-image layout.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class SingleImageBinding extends ViewDataBinding {
    public final ImageView imageView;

    protected SingleImageBinding(Object object, View root, int localFieldCount, ImageView imageView) {
        super(object, root, localFieldCount);
        this.imageView = imageView;
    }
}
