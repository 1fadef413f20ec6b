package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is ServiceGiftItemBinding.
 */
public abstract class NobleServiceBinding extends ViewDataBinding {
    public final com.dratavan.erban.common.widget.CircleImageView avatarImage;
    public final android.widget.LinearLayout nameText;
    public final android.widget.TextView iconImage;
    public final android.widget.ImageView priceText;
    public final android.widget.FrameLayout avatarSmall;
    public final android.widget.TextView titleText;
    public final android.widget.TextView descText;
    public final com.dratavan.erban.common.widget.CircleImageView circleImageView4;
    public final android.widget.LinearLayout linearLayout10;
    public final android.widget.TextView textView5;
    public final android.widget.TextView textView1;
    protected com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean mGiftData;

    protected NobleServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.dratavan.erban.common.widget.CircleImageView avatarImage,
            android.widget.LinearLayout nameText,
            android.widget.TextView iconImage,
            android.widget.ImageView priceText,
            android.widget.FrameLayout avatarSmall,
            android.widget.TextView titleText,
            android.widget.TextView descText,
            com.dratavan.erban.common.widget.CircleImageView circleImageView4,
            android.widget.LinearLayout linearLayout10,
            android.widget.TextView textView5,
            android.widget.TextView textView1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.iconImage = iconImage;
        this.priceText = priceText;
        this.avatarSmall = avatarSmall;
        this.titleText = titleText;
        this.descText = descText;
        this.circleImageView4 = circleImageView4;
        this.linearLayout10 = linearLayout10;
        this.textView5 = textView5;
        this.textView1 = textView1;
    }

    public abstract void setGiftData(com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean giftData);

    public com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean getGiftData() {
        return mGiftData;
    }
}
