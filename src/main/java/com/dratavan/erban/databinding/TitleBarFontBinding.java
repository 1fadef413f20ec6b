/*
 * Holds the views of one layout as final fields, plus a click listener that a concrete subclass
 * applies. The subclass constructor hands each view to the protected constructor, which assigns
 * them by position. setClickListener is left abstract, and getClickListener returns whatever the
 * subclass stored in clickListener, which is null until it is set.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is SettingActivityBinding.
 */
public abstract class TitleBarFontBinding extends ViewDataBinding {
    public final android.widget.TextView tvSubtitle;
    public final android.widget.RelativeLayout layoutRoot;
    public final android.widget.RelativeLayout layoutContent;
    public final com.dratavan.erban.base.TitleBar titleBar;
    public final com.dratavan.erban.utils.FontTextView tvItem1;
    public final com.dratavan.erban.utils.FontTextView tvItem2;
    public final com.dratavan.erban.utils.FontTextView tvItem3;
    public final com.dratavan.erban.utils.FontTextView tvItem4;
    /**
     * tvItem9 and tvItem5 are plain TextViews, while the other numbered items are FontTextViews.
     */
    public final android.widget.TextView tvItem9;
    public final com.dratavan.erban.utils.FontTextView tvItem6;
    public final com.dratavan.erban.utils.FontTextView tvItem7;
    public final com.dratavan.erban.utils.FontTextView tvItem8;
    public final android.widget.TextView tvItem5;
    /**
     * This field is protected so the subclass setter can write it. This class only reads it, in
     * getClickListener.
     */
    protected android.view.View.OnClickListener clickListener;

    /**
     * Arguments are matched by position. tvItem9 sits between tvItem4 and tvItem6, and tvItem5
     * comes last. Several arguments share a type, so swapping two FontTextView or TextView
     * arguments compiles but binds the wrong view. _localFieldCount goes straight to
     * ViewDataBinding.
     */
    protected TitleBarFontBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.TextView tvSubtitle,
            android.widget.RelativeLayout layoutRoot,
            android.widget.RelativeLayout layoutContent,
            com.dratavan.erban.base.TitleBar titleBar,
            com.dratavan.erban.utils.FontTextView tvItem1,
            com.dratavan.erban.utils.FontTextView tvItem2,
            com.dratavan.erban.utils.FontTextView tvItem3,
            com.dratavan.erban.utils.FontTextView tvItem4,
            android.widget.TextView tvItem9,
            com.dratavan.erban.utils.FontTextView tvItem6,
            com.dratavan.erban.utils.FontTextView tvItem7,
            com.dratavan.erban.utils.FontTextView tvItem8,
            android.widget.TextView tvItem5) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvSubtitle = tvSubtitle;
        this.layoutRoot = layoutRoot;
        this.layoutContent = layoutContent;
        this.titleBar = titleBar;
        this.tvItem1 = tvItem1;
        this.tvItem2 = tvItem2;
        this.tvItem3 = tvItem3;
        this.tvItem4 = tvItem4;
        this.tvItem9 = tvItem9;
        this.tvItem6 = tvItem6;
        this.tvItem7 = tvItem7;
        this.tvItem8 = tvItem8;
        this.tvItem5 = tvItem5;
    }

    /**
     * Each subclass decides which of its views receive the listener.
     */
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    public android.view.View.OnClickListener getClickListener() {
        return this.clickListener;
    }
}
