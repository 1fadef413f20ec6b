/*
 * Abstract holder for a layout containing a KonfettiView. It keeps eleven view references that a
 * subclass passes to the constructor: two CircleImageView avatars, two image views, the confetti
 * view, the layoutRoot LinearLayout and five text views. It also declares setRoom and
 * setClickListener, leaving to the subclass how the GameViewModel and listener get stored and
 * applied.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.avroom.game.GameViewModel;
import com.dratavan.erban.common.widget.CircleImageView;

import nl.dionsegijn.konfetti.KonfettiView;

public abstract class KonfettiBinding extends ViewDataBinding {
    public final CircleImageView civAvatar;
    public final CircleImageView civAvatarTwo;
    public final ImageView ivLeft;
    public final ImageView ivRight;
    public final KonfettiView konfettiView;
    public final LinearLayout layoutRoot;
    public final TextView tvOne;
    public final TextView tvTwo;
    public final TextView tvThree;
    public final TextView tvFour;
    public final TextView tvFive;
    /**
     * Protected so the concrete binding can read these during its binding pass; this class itself
     * never reads them.
     */
    protected GameViewModel mRoom;
    protected View.OnClickListener mClickListener;

    protected KonfettiBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CircleImageView civAvatar, CircleImageView civAvatarTwo, ImageView ivLeft
        , ImageView ivRight, KonfettiView konfettiView, LinearLayout layoutRoot, TextView tvOne
        , TextView tvTwo, TextView tvThree, TextView tvFour, TextView tvFive
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.civAvatar = civAvatar;
        this.civAvatarTwo = civAvatarTwo;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.konfettiView = konfettiView;
        this.layoutRoot = layoutRoot;
        this.tvOne = tvOne;
        this.tvTwo = tvTwo;
        this.tvThree = tvThree;
        this.tvFour = tvFour;
        this.tvFive = tvFive;
    }

    public abstract void setRoom(GameViewModel room);

    public abstract void setClickListener(View.OnClickListener clickListener);

}
