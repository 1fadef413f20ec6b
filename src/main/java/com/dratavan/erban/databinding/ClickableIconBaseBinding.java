/*
 * Abstract data-binding base that keeps a back button and three icon views as final fields and
 * leaves to subclasses how a click listener reaches them.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ClickableIconBaseBinding extends ViewDataBinding {

    public final ImageButton backButton;

    public final ImageView optionIcon;

    public final ImageView animationIcon;

    public final ImageView emptyIcon;

    /**
     * Holds the listener a subclass stores; nothing in this class reads it.
     */
    protected View.OnClickListener clickListener;

    protected ClickableIconBaseBinding(Object bindingComponent, View root,
                                       int localFieldCount, ImageButton backButton, ImageView optionIcon, ImageView animationIcon, ImageView emptyIcon) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.optionIcon = optionIcon;
        this.animationIcon = animationIcon;
        this.emptyIcon = emptyIcon;
    }

    /**
     * Implementations choose which views receive the listener.
     */
    abstract public void setClickListener(View.OnClickListener listener);
}
