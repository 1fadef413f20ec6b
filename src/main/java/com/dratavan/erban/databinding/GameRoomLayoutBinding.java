/*
 * Declares the public view fields a game room layout binding exposes, plus protected slots for a
 * view model and a click listener. A concrete subclass finds the views, passes them to the
 * constructor in the parameter order shown, and must implement setGameRoom. Callers reach the
 * avatars, seat badges, game header and web view directly through the final fields.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class GameRoomLayoutBinding extends ViewDataBinding {
    // views
    public final com.dratavan.erban.common.widget.CircleImageView ownerAvatar;
    public final com.dratavan.erban.common.widget.CircleImageView micAvatar;
    public final android.widget.ImageView micBackground;
    public final com.dratavan.erban.common.widget.CircleImageView seatAvatarOne;
    public final com.dratavan.erban.common.widget.CircleImageView seatAvatarTwo;
    public final com.dratavan.erban.common.widget.CircleImageView seatAvatarThree;
    public final android.widget.ImageView seatBadgeOne;
    public final android.widget.ImageView seatBadgeTwo;
    public final android.widget.RelativeLayout gameContainer;
    public final android.widget.ImageView gameIcon;
    public final android.widget.TextView gameTitle;
    public final android.widget.TextView gameSubtitle;
    public final android.webkit.WebView gameWebView;
    // variables
    protected com.dratavan.erban.avroom.game.GameViewModel mGameRoom;
    // listeners
    protected android.view.View.OnClickListener mClickListener;

    /**
     * Views arrive already found and cast; the constructor only stores them, so a null argument
     * becomes a null field, and same-typed parameters swapped by mistake would still compile.
     */
    protected GameRoomLayoutBinding(Object bindingComponent, View root, int localFieldCount
        , com.dratavan.erban.common.widget.CircleImageView ownerAvatar
        , com.dratavan.erban.common.widget.CircleImageView micAvatar
        , android.widget.ImageView micBackground
        , com.dratavan.erban.common.widget.CircleImageView seatAvatarOne
        , com.dratavan.erban.common.widget.CircleImageView seatAvatarTwo
        , com.dratavan.erban.common.widget.CircleImageView seatAvatarThree
        , android.widget.ImageView seatBadgeOne
        , android.widget.ImageView seatBadgeTwo
        , android.widget.RelativeLayout gameContainer
        , android.widget.ImageView gameIcon
        , android.widget.TextView gameTitle
        , android.widget.TextView gameSubtitle
        , android.webkit.WebView gameWebView
    ) {
        // localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
        super(bindingComponent, root, localFieldCount);
        this.ownerAvatar = ownerAvatar;
        this.micAvatar = micAvatar;
        this.micBackground = micBackground;
        this.seatAvatarOne = seatAvatarOne;
        this.seatAvatarTwo = seatAvatarTwo;
        this.seatAvatarThree = seatAvatarThree;
        this.seatBadgeOne = seatBadgeOne;
        this.seatBadgeTwo = seatBadgeTwo;
        this.gameContainer = gameContainer;
        this.gameIcon = gameIcon;
        this.gameTitle = gameTitle;
        this.gameSubtitle = gameSubtitle;
        this.gameWebView = gameWebView;
    }
    public abstract void setGameRoom(com.dratavan.erban.avroom.game.GameViewModel GameRoom);
}
