/*
 * Abstract holder for sixteen views of a layout (avatars, badges, name and description texts, a
 * close icon and the layouts around them) and one DataBean. The constructor forwards the root and
 * local-field count to ViewDataBinding and stores each view as a final field in parameter order. A
 * subclass implements setData to store the bean, and getData returns whatever was stored.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is ServiceGiftBinding.
 */
public abstract class AllServiceLevelTwoBinding extends ViewDataBinding {
    public final com.dratavan.erban.common.widget.CircleImageView civFirstAvatar;
    /**
     * Typed as a CircleImageView, unlike ivFirstBadge, so the subclass must pass a view of that
     * class in this position.
     */
    public final com.dratavan.erban.common.widget.CircleImageView ivThirdBadge;
    public final android.widget.RelativeLayout benefactorAvatarLayout;
    public final android.widget.RelativeLayout benefactorContainer;
    public final android.widget.TextView tvFirstName;
    public final android.widget.ImageView ivFirstBadge;
    public final android.widget.TextView tvFirstDesc;
    public final android.widget.ImageView giveText;
    public final android.widget.ImageView ivCloseDialogTwo;
    public final com.dratavan.erban.common.widget.CircleImageView civThirdAvatar;
    public final com.dratavan.erban.common.widget.CircleImageView receiverAvatarBackground;
    public final android.widget.RelativeLayout receiverAvatarLayout;
    public final android.widget.RelativeLayout receiverContainer;
    public final android.widget.TextView tvThirdName;
    public final android.widget.TextView tvFourthName;
    public final android.widget.TextView tvFifthName;
    /**
     * Starts null and is assigned only from a subclass; getData returns it unchanged, so a caller
     * that reads it before any assignment gets null.
     */
    protected com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean data;

    /**
     * Several neighbouring parameters share a type: two RelativeLayouts, then two
     * CircleImageViews, then three TextViews at the end. A subclass that passes two of them
     * swapped still compiles.
     */
    protected AllServiceLevelTwoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.dratavan.erban.common.widget.CircleImageView civFirstAvatar,
            com.dratavan.erban.common.widget.CircleImageView ivThirdBadge,
            android.widget.RelativeLayout benefactorAvatarLayout,
            android.widget.RelativeLayout benefactorContainer,
            android.widget.TextView tvFirstName,
            android.widget.ImageView ivFirstBadge,
            android.widget.TextView tvFirstDesc,
            android.widget.ImageView giveText,
            android.widget.ImageView ivCloseDialogTwo,
            com.dratavan.erban.common.widget.CircleImageView civThirdAvatar,
            com.dratavan.erban.common.widget.CircleImageView receiverAvatarBackground,
            android.widget.RelativeLayout receiverAvatarLayout,
            android.widget.RelativeLayout receiverContainer,
            android.widget.TextView tvThirdName,
            android.widget.TextView tvFourthName,
            android.widget.TextView tvFifthName) {
        // The local-field count tells ViewDataBinding how many observable fields the subclass will
        // watch.
        super(_bindingComponent, _root, _localFieldCount);
        this.civFirstAvatar = civFirstAvatar;
        this.ivThirdBadge = ivThirdBadge;
        this.benefactorAvatarLayout = benefactorAvatarLayout;
        this.benefactorContainer = benefactorContainer;
        this.tvFirstName = tvFirstName;
        this.ivFirstBadge = ivFirstBadge;
        this.tvFirstDesc = tvFirstDesc;
        this.giveText = giveText;
        this.ivCloseDialogTwo = ivCloseDialogTwo;
        this.civThirdAvatar = civThirdAvatar;
        this.receiverAvatarBackground = receiverAvatarBackground;
        this.receiverAvatarLayout = receiverAvatarLayout;
        this.receiverContainer = receiverContainer;
        this.tvThirdName = tvThirdName;
        this.tvFourthName = tvFourthName;
        this.tvFifthName = tvFifthName;
    }

    /**
     * The subclass decides how storing the bean marks the binding dirty and triggers a rebind.
     */
    public abstract void setData(com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean data);

    public com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean getData() {
        return data;
    }
}
