/*
 * Abstract base binding that exposes a RelativeLayout root, a FrameLayout holding a KtvView, title
 * and count texts, and a LinearLayout with a RecyclerView, all as final fields assigned once.
 * Subclasses must implement the two setters for the RoomInfo and the KTV visibility value.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.avroom.ktv.KtvView;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

public abstract class MicroViewBaseBinding extends ViewDataBinding {
    public final RelativeLayout rootLayout;
    public final FrameLayout ktvContainer;
    public final TextView titleText;
    public final LinearLayout listContainer;
    public final RecyclerView recyclerView;
    public final TextView countText;
    public final KtvView ktvView;

    /**
     * Every parameter has a distinct type except the two TextViews, titleText and countText, which
     * could be swapped without a compile error.
     */
    protected MicroViewBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rootLayout, FrameLayout ktvContainer, TextView titleText, LinearLayout listContainer, RecyclerView recyclerView, TextView countText, KtvView ktvView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.ktvContainer = ktvContainer;
        this.titleText = titleText;
        this.listContainer = listContainer;
        this.recyclerView = recyclerView;
        this.countText = countText;
        this.ktvView = ktvView;
    }

    public abstract void setRoomInfo(RoomInfo info);

    /**
     * Takes a boxed Boolean, so an implementation can receive null as well as true or false.
     */
    public abstract void setKtvVisible(Boolean visible);
}
