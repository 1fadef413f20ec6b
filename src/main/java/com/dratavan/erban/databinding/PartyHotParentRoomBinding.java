/*
 * Abstract binding for a hot room item with an avatar, an SVGA animation view, a living icon, name
 * and count texts and a cover image, plus a HomeRoom that subclasses take through setRoom. The
 * static bind methods attach a binding to a view already inflated from the
 * item_party_hot_parent_mode_room layout.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.LivingIconView;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

public abstract class PartyHotParentRoomBinding extends ViewDataBinding {

    public final RoundedImageView avatar;
    public final SVGAImageView svgaView;
    public final LivingIconView livingIcon;
    public final TextView nameText;
    public final TextView countText;
    public final android.widget.ImageView coverImage;

    protected HomeRoom room;

    protected PartyHotParentRoomBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RoundedImageView avatar
        , SVGAImageView svgaView
        , LivingIconView livingIcon
        , TextView nameText
        , TextView countText
            , android.widget.ImageView coverImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.svgaView = svgaView;
        this.livingIcon = livingIcon;
        this.nameText = nameText;
        this.countText = countText;
        this.coverImage = coverImage;
    }

    public abstract void setRoom(HomeRoom room);

    /**
     * Returns the protected room field, which is null until something assigns it.
     */
    public HomeRoom getRoom() {
        return room;
    }

    @Deprecated
    public static PartyHotParentRoomBinding bind(View view, Object component) {
        return (PartyHotParentRoomBinding) bind(component, view, R.layout.item_party_hot_parent_mode_room);
    }

    /**
     * Same as bind, using the default DataBindingComponent from DataBindingUtil.
     */
    public static PartyHotParentRoomBinding bindDefault(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
