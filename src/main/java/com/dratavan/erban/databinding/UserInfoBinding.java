/*
 * Abstract binding for a user profile block holding left and right round avatars, a container, and
 * text views for nickname, age, signature, level and fan count. It declares no bound variables, so
 * filling these views is left to subclasses or callers.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.common.widget.CircleImageView;

public abstract class UserInfoBinding extends ViewDataBinding {

    public final CircleImageView civAvatarLeft;
    public final CircleImageView civAvatarRight;
    public final LinearLayout llContainer;
    public final TextView tvNickname;
    public final TextView tvAge;
    public final TextView tvSign;
    public final TextView tvLevel;
    public final TextView tvFansCount;

    /**
     * Only stores the eight view references in the order given.
     */
    protected UserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, CircleImageView civAvatarLeft, CircleImageView civAvatarRight, LinearLayout llContainer, TextView tvNickname, TextView tvAge, TextView tvSign, TextView tvLevel, TextView tvFansCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.civAvatarLeft = civAvatarLeft;
        this.civAvatarRight = civAvatarRight;
        this.llContainer = llContainer;
        this.tvNickname = tvNickname;
        this.tvAge = tvAge;
        this.tvSign = tvSign;
        this.tvLevel = tvLevel;
        this.tvFansCount = tvFansCount;
    }
}
