/*
 * Abstract base binding for a room list item, holding seven view references and a HomeRoom data
 * field. It has no binding logic of its own, so setting the room and applying it to these views is
 * left to a concrete subclass.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dratavan.erban.ui.widget.LivingIconView;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

public abstract class RoomItemBaseBinding extends ViewDataBinding {

    public final RoundedImageView coverView;
    public final ImageView iconView;
    public final LivingIconView livingIconView;
    public final LinearLayout tagContainer;
    public final RoundedImageView avatarView;
    public final TextView titleView;
    public final TextView nameView;
    /**
     * Protected and not final, so a subclass setter can replace it before rebinding.
     */
    protected HomeRoom mRoom;

    protected RoomItemBaseBinding(Object bindingComponent, View root, int localFieldCount
            , RoundedImageView coverView
            , ImageView iconView
            , LivingIconView livingIconView
            , LinearLayout tagContainer
            , RoundedImageView avatarView
            , TextView titleView
            , TextView nameView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.coverView = coverView;
        this.iconView = iconView;
        this.livingIconView = livingIconView;
        this.tagContainer = tagContainer;
        this.avatarView = avatarView;
        this.titleView = titleView;
        this.nameView = nameView;
    }
}
