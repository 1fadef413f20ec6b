/*
 * Holds direct references to the views of a layout that puts a frame container, a recycler list
 * and three text views for title, subtitle and count together. Nothing is bound here, so
 * subclasses supply the views and any binding logic.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FrameListBinding extends ViewDataBinding {
    public final FrameLayout frameLayout;
    public final RecyclerView recyclerView;

    public final TextView countText;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * Texts are passed as title, subtitle, then count, which is the reverse of their field order,
     * so callers must keep to this sequence when they construct a subclass.
     */
    protected FrameListBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frameLayout, RecyclerView recyclerView, TextView titleText, TextView subtitleText, TextView countText) {
        super(bindingComponent, root, localFieldCount);

        this.frameLayout = frameLayout;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;

    }
}
