package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

/**
 * Holds four avatars and four layouts, three name views, three badges and two descriptions, plus a
 * bindable DataBean.
 */
public abstract class NobleServiceBinding2 extends ViewDataBinding {

    @NonNull
    public final CircleImageView avatarOne;
    @NonNull
    public final CircleImageView avatarTwo;
    @NonNull
    public final RelativeLayout layoutOne;
    @NonNull
    public final RelativeLayout layoutTwo;
    @NonNull
    public final TextView tvNameOne;
    @NonNull
    public final ImageView ivBadgeOne;
    @NonNull
    public final ImageView ivBadgeTwo;
    @NonNull
    public final TextView tvDescOne;
    @NonNull
    public final TextView tvDescTwo;
    @NonNull
    public final ImageView ivBadgeThree;
    @NonNull
    public final CircleImageView avatarThree;
    @NonNull
    public final CircleImageView avatarFour;
    @NonNull
    public final RelativeLayout layoutThree;
    @NonNull
    public final RelativeLayout layoutFour;
    @NonNull
    public final TextView tvNameThree;
    @NonNull
    public final TextView tvNameFour;
    @Bindable
    protected AllServiceGiftProtocol.DataBean dataBean;

    /**
     * The parameters are not grouped by entry; for example, ivBadgeThree comes between tvDescTwo
     * and avatarThree. Subclasses pass the views by position, so swapping two views of the same
     * type compiles without any error.
     */
    protected NobleServiceBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , CircleImageView avatarOne
            , CircleImageView avatarTwo
            , RelativeLayout layoutOne
            , RelativeLayout layoutTwo
            , TextView tvNameOne
            , ImageView ivBadgeOne
            , ImageView ivBadgeTwo
            , TextView tvDescOne
            , TextView tvDescTwo
            , ImageView ivBadgeThree
            , CircleImageView avatarThree
            , CircleImageView avatarFour
            , RelativeLayout layoutThree
            , RelativeLayout layoutFour
            , TextView tvNameThree
            , TextView tvNameFour
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarOne = avatarOne;
        this.avatarTwo = avatarTwo;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.tvNameOne = tvNameOne;
        this.ivBadgeOne = ivBadgeOne;
        this.ivBadgeTwo = ivBadgeTwo;
        this.tvDescOne = tvDescOne;
        this.tvDescTwo = tvDescTwo;
        this.ivBadgeThree = ivBadgeThree;
        this.avatarThree = avatarThree;
        this.avatarFour = avatarFour;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.tvNameThree = tvNameThree;
        this.tvNameFour = tvNameFour;
    }

    /**
     * Implementations must store the bean and mark the binding dirty so that the views update on
     * the next pass.
     */
    public abstract void setDataBean(@Nullable AllServiceGiftProtocol.DataBean dataBean);
}
