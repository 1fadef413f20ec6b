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
 * Holds the giver's and receiver's avatars and names, the gift image, count and message, the close
 * button and the enter-room text, plus the avatar layouts and a bindable DataBean.
 */
public abstract class AllServiceLevelThreeBinding extends ViewDataBinding {

    @NonNull
    public final CircleImageView avatarOne;
    @NonNull
    public final CircleImageView avatarTwo;
    @NonNull
    public final RelativeLayout layoutOne;
    @NonNull
    public final RelativeLayout layoutTwo;
    @NonNull
    public final TextView benefactorName;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView giftImage;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final TextView giftCountText;
    @NonNull
    public final ImageView ivBadgeThree;
    @NonNull
    public final CircleImageView receiverAvatar;
    @NonNull
    public final CircleImageView avatarFour;
    @NonNull
    public final RelativeLayout layoutThree;
    @NonNull
    public final RelativeLayout layoutFour;
    @NonNull
    public final TextView receiverName;
    @NonNull
    public final TextView btnEnterRoom;
    @Bindable
    protected AllServiceGiftProtocol.DataBean dataBean;

    /**
     * The parameters are not grouped by entry; for example, ivBadgeThree comes between giftCountText
     * and receiverAvatar. Subclasses pass the views by position, so swapping two views of the same
     * type compiles without any error.
     */
    protected AllServiceLevelThreeBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CircleImageView avatarOne
            , CircleImageView avatarTwo
            , RelativeLayout layoutOne
            , RelativeLayout layoutTwo
            , TextView benefactorName
            , ImageView ivClose
            , ImageView giftImage
            , TextView tvMessage
            , TextView giftCountText
            , ImageView ivBadgeThree
            , CircleImageView receiverAvatar
            , CircleImageView avatarFour
            , RelativeLayout layoutThree
            , RelativeLayout layoutFour
            , TextView receiverName
            , TextView btnEnterRoom
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarOne = avatarOne;
        this.avatarTwo = avatarTwo;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.benefactorName = benefactorName;
        this.ivClose = ivClose;
        this.giftImage = giftImage;
        this.tvMessage = tvMessage;
        this.giftCountText = giftCountText;
        this.ivBadgeThree = ivBadgeThree;
        this.receiverAvatar = receiverAvatar;
        this.avatarFour = avatarFour;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.receiverName = receiverName;
        this.btnEnterRoom = btnEnterRoom;
    }

    /**
     * Implementations must store the bean and mark the binding dirty so that the views update on
     * the next pass.
     */
    public abstract void setDataBean(@Nullable AllServiceGiftProtocol.DataBean dataBean);
}
