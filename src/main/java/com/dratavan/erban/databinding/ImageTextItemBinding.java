/*
 * Holds an icon, a container, a label and a badge icon for subclasses that bind an image-and-text
 * item. The constructor hands the binding component, root and observed field count to
 * ViewDataBinding and keeps each view in a public final field.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTextItemBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final RelativeLayout container;
    public final TextView labelText;
    public final ImageView badgeIcon;

    protected ImageTextItemBinding(Object object, View root, int localFieldCount, ImageView iconView, RelativeLayout container, TextView labelText, ImageView badgeIcon) {
        super(object, root, localFieldCount);
        this.iconView = iconView;
        this.container = container;
        this.labelText = labelText;
        this.badgeIcon = badgeIcon;
    }
}
