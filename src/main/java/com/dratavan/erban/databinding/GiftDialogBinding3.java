/*
 * Abstract binding with an icon, a title, a subtitle and a divider view, plus a protected
 * MagicDialogItem field for subclasses to bind from. The constructor stores the four views after
 * the base is set up.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.ui.gift.dialog.MagicDialogItem;

public abstract class GiftDialogBinding3 extends ViewDataBinding  {

    public final ImageView iconView;
    public final TextView titleText;
    public final TextView subtitle;
    /**
     * Typed as a plain View, so any view class in the layout can fill this slot.
     */
    public final android.view.View divider;

    protected MagicDialogItem dialog;

    protected GiftDialogBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView
        , TextView titleText
        , TextView subtitle
        , android.view.View divider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitle = subtitle;
        this.divider = divider;
    }

}
