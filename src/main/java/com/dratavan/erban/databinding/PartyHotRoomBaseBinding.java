/*
 * Abstract binding for the item_party_hot_room layout that exposes its cover, avatar, name, live
 * icon, hot tag, online count and hot icon views. A subclass implements setPartyHotRoom, and
 * getPartyHotRoom returns mData, which only a subclass setter fills.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.widget.LivingIconView;
import com.dratavan.xchat_android_core.home.bean.PartyHotRoom;

public abstract class PartyHotRoomBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView nickName;
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final RoundedImageView roomCover;
    @NonNull
    public final LivingIconView livingIcon;
    @NonNull
    public final TextView hotTag;
    @NonNull
    public final TextView onlineCount;
    @NonNull
    public final ImageView hotIcon;

    protected PartyHotRoom mData;

    protected PartyHotRoomBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView nickName
        , CircleImageView avatar
        , RoundedImageView roomCover
        , LivingIconView livingIcon
        , TextView hotTag
        , TextView onlineCount
        , ImageView hotIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nickName = nickName;
        this.avatar = avatar;
        this.roomCover = roomCover;
        this.livingIcon = livingIcon;
        this.hotTag = hotTag;
        this.onlineCount = onlineCount;
        this.hotIcon = hotIcon;
    }

    public abstract void setPartyHotRoom(@Nullable PartyHotRoom partyHotRoom);

    @Nullable
    public PartyHotRoom getPartyHotRoom() {
        return mData;
    }

    /**
     * Asks data binding to bind root as item_party_hot_room with the given component, and casts
     * the result to this type.
     */
    @Deprecated
    @NonNull
    public static PartyHotRoomBaseBinding bind(@NonNull View root, @Nullable Object component) {
        return (PartyHotRoomBaseBinding) ViewDataBinding.bind(component, root, R.layout.item_party_hot_room);
    }
    /**
     * Same as the two-argument form, using the default component held by DataBindingUtil.
     */
    @NonNull
    public static PartyHotRoomBaseBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
