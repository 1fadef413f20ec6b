/*
 * Abstract binding for a live-room layout that exposes twenty-two views as public final fields and
 * declares two variables, a click listener and a Boolean flag. A subclass finds the views, passes
 * them to the constructor and implements the two setters that store and apply those variables.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public abstract class LiveRoomBinding extends ViewDataBinding {

    /**
     * The views are set once in the constructor and never reassigned, so references taken from
     * this binding stay valid for its lifetime.
     */
    public final AnimView  animView;
    public final CircleImageView  avatarView;
    public final ImageView  badgeImage;
    public final SVGAImageView  giftAnimView;
    public final LinearLayout  bottomLayout;
    public final RelativeLayout  livingLayout;
    public final RelativeLayout  middleLayout;
    public final RelativeLayout  topLayout;
    public final SVGAImageView  effectView;
    public final MagicIndicator  indicator;
    public final TextView  priceText;
    public final ImageView  coverImage;
    public final TextView  titleText;
    public final FrameLayout  videoView;
    public final TextView  subtitleText;
    public final TextView  countText;
    public final TextView  nameText;
    public final TextView  timeText;
    public final TextView  tagText;
    public final TextView  redDot;
    public final TextView  statusText;
    public final ViewPager  viewPager;
    /**
     * Both are protected and assigned only through the abstract setters, so they stay null until a
     * subclass stores a value.
     */
    protected View.OnClickListener clickListener;
    protected Boolean showFlag;

    /**
     * Views are assigned to fields in the same order as the parameters; a subclass must pass them
     * in this exact positional order, because adjacent parameters share types and a swap would
     * still compile.
     */
    protected LiveRoomBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AnimView  animView, CircleImageView  avatarView, ImageView  badgeImage, SVGAImageView  giftAnimView, LinearLayout 
        bottomLayout, RelativeLayout  livingLayout, RelativeLayout  middleLayout, RelativeLayout  topLayout, SVGAImageView 
        effectView, MagicIndicator  indicator, TextView  priceText, ImageView  coverImage, TextView  titleText, FrameLayout 
        videoView, TextView  subtitleText, TextView  countText, TextView  nameText, TextView  timeText, TextView 
        tagText, TextView  redDot, TextView  statusText, ViewPager  viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animView = animView;
        this.avatarView = avatarView;
        this.badgeImage = badgeImage;
        this.giftAnimView = giftAnimView;
        this.bottomLayout = bottomLayout;
        this.livingLayout = livingLayout;
        this.middleLayout = middleLayout;
        this.topLayout = topLayout;
        this.effectView = effectView;
        this.indicator = indicator;
        this.priceText = priceText;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.videoView = videoView;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.nameText = nameText;
        this.timeText = timeText;
        this.tagText = tagText;
        this.redDot = redDot;
        this.statusText = statusText;
        this.viewPager = viewPager;
    }

    /**
     * Implementations store the listener into clickListener and apply it to views when bindings
     * run.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

    /**
     * A Boolean object rather than a primitive, so null is a possible value that implementations
     * must handle.
     */
    public abstract void setShowFlag(Boolean showFlag);

}
