/*
 * Holds direct references to the views of an avatar card layout: one circular avatar image, a
 * divider and four text views. The data-binding base class gets the binding component, root view
 * and local field count, and every view is stored once in a final field.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.common.widget.CircleImageView;

public abstract class AvatarCardBinding extends ViewDataBinding {
    public final CircleImageView avatarImage;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    public final View divider;

    /**
     * Arguments come in a different order from the fields, with divider placed before the four
     * text views, so a subclass must pass its views in exactly this positional order.
     */
    protected AvatarCardBinding(Object bindingComponent, View root, int localFieldCount, CircleImageView avatarImage, View divider, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText) {
        super(bindingComponent, root, localFieldCount);

        this.avatarImage = avatarImage;
        this.divider = divider;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;

    }
}
