/*
 * Declares the view fields and two variables, a HomePageSelectRoom and a HomeRoom, for the
 * item_home_selected_room layout, and leaves their setters to a concrete subclass. The constructor
 * only stores the views passed in. The static bind methods look up the binding for an existing
 * view through ViewDataBinding and cast it to this type.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.home.bean.HomePageSelectRoom;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

public abstract class ItemHomeSelectedRoomBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView avatar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView nameView;
    @NonNull
    public final android.widget.TextView watchView;
    /**
     * Values assigned by the subclass setters; the getters return whatever was last stored, which
     * may be null.
     */
    protected HomePageSelectRoom pageSelectRoom;
    protected HomeRoom room;
    protected ItemHomeSelectedRoomBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , com.makeramen.roundedimageview.RoundedImageView avatar
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.TextView titleView
        , android.widget.TextView nameView
        , android.widget.TextView watchView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
        this.nameView = nameView;
        this.watchView = watchView;
    }
    public abstract void setPageSelectRoom(@Nullable HomePageSelectRoom pageSelectRoom);
    @Nullable
    public HomePageSelectRoom getPageSelectRoom() {
        return pageSelectRoom;
    }
    public abstract void setRoom(@Nullable HomeRoom room);
    @Nullable
    public HomeRoom getRoom() {
        return room;
    }
    @NonNull
    public static ItemHomeSelectedRoomBinding bind(@NonNull View root) {
        // Uses the component set through DataBindingUtil as the default, and that component may be
        // null.
        return bind(root, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemHomeSelectedRoomBinding bind(@NonNull View root, @Nullable Object bindingComponent) {
        // Passes the layout id item_home_selected_room, so the lookup builds the binding for that
        // layout.
        return (ItemHomeSelectedRoomBinding)bind(bindingComponent, root, R.layout.item_home_selected_room);
    }
}
