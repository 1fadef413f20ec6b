/*
 * Holds the three views of the chat hall message tab layout as public final fields, each set once
 * in the constructor. A concrete subclass maps the views and passes them in, and this class
 * declares no methods of its own.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is PublicChatHallMyMessageBinding.
 */
public abstract class PublicChatHallMyMessageBaseBinding extends ViewDataBinding {
    public final android.widget.FrameLayout flPublicChatHallMyMessage;
    public final com.flyco.tablayout.SegmentTabLayout tabLayout;
    public final androidx.viewpager.widget.ViewPager viewPager;

    protected PublicChatHallMyMessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.FrameLayout flPublicChatHallMyMessage,
            com.flyco.tablayout.SegmentTabLayout tabLayout,
            androidx.viewpager.widget.ViewPager viewPager) {
        // The local field count sets how many observables the subclass may register; the concrete
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.flPublicChatHallMyMessage = flPublicChatHallMyMessage;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
