/*
 * Declares the eleven views of a service gift item and a protected DataBean slot; a subclass
 * implements setGiftData, and getGiftData hands back whatever that subclass left in dataBean.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is ServiceGiftItemBinding.
 */
public abstract class NobleServiceBinding extends ViewDataBinding {
    public final com.dratavan.erban.common.widget.CircleImageView avatarImage;
    public final android.widget.LinearLayout linearLayout8;
    public final android.widget.TextView nameText;
    public final android.widget.ImageView iconImage;
    public final android.widget.FrameLayout frameLayout11;
    public final android.widget.TextView priceText;
    public final android.widget.TextView titleText;
    public final com.dratavan.erban.common.widget.CircleImageView avatarSmall;
    public final android.widget.LinearLayout linearLayout10;
    public final android.widget.TextView descText;
    public final android.widget.TextView textView1;
    /**
     * Null until a subclass assigns it; nothing in this class writes it.
     */
    protected com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean dataBean;

    /**
     * Each parameter goes to the field of the same name, so a subclass must pass the views in
     * exactly this order; swapping two TextViews would still compile but bind text to the wrong
     * view.
     */
    protected NobleServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.dratavan.erban.common.widget.CircleImageView avatarImage,
            android.widget.LinearLayout linearLayout8,
            android.widget.TextView nameText,
            android.widget.ImageView iconImage,
            android.widget.FrameLayout frameLayout11,
            android.widget.TextView priceText,
            android.widget.TextView titleText,
            com.dratavan.erban.common.widget.CircleImageView avatarSmall,
            android.widget.LinearLayout linearLayout10,
            android.widget.TextView descText,
            android.widget.TextView textView1) {
        // The local field count is passed through to ViewDataBinding, which reserves that many
        // observable slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.linearLayout8 = linearLayout8;
        this.nameText = nameText;
        this.iconImage = iconImage;
        this.frameLayout11 = frameLayout11;
        this.priceText = priceText;
        this.titleText = titleText;
        this.avatarSmall = avatarSmall;
        this.linearLayout10 = linearLayout10;
        this.descText = descText;
        this.textView1 = textView1;
    }

    /**
     * Storing the data and pushing it to the views are both left to the implementation.
     */
    public abstract void setGiftData(com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean giftData);

    /**
     * Returns the field directly, so it is null before any set or when the implementation does not
     * store into dataBean.
     */
    public com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean getGiftData() {
        return dataBean;
    }
}
