/*
 * Holds the views of a room rank list page for subclasses that bind them: an icon, a badge layout,
 * an animation view, two texts, a divider and a view pager. The constructor passes the binding
 * component, root and observed field count to ViewDataBinding and keeps each view in a public
 * final field. The subclass supplies setClickListener and setPosition.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.opensource.svgaplayer.SVGAImageView;

public abstract class RoomRankListBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final RelativeLayout badgeLayout;
    public final SVGAImageView svgaView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final View divider;
    public final ViewPager pager;
    /**
     * Protected so the subclass can store these bound values and read them in its binding pass.
     */
    protected View.OnClickListener clickListener;
    protected Integer position;

    protected RoomRankListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, RelativeLayout badgeLayout, SVGAImageView svgaView, TextView titleText, TextView subtitleText, View divider, ViewPager pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.badgeLayout = badgeLayout;
        this.svgaView = svgaView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.pager = pager;
    }

    /**
     * Each subclass decides which views receive the listener.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

    /**
     * Each subclass decides what the position changes.
     */
    public abstract void setPosition(Integer position);
}
