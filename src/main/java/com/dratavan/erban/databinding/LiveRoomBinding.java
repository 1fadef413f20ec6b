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

/**
 * Exposes the live-room views as final fields, set once. It also exposes two bound variables that
 * are changed only through the abstract setters below.
 */
public abstract class LiveRoomBinding extends ViewDataBinding {

    public final AnimView  animView;
    public final CircleImageView  avatarView;
    public final ImageView  badgeImage;
    public final SVGAImageView  giftAnim;
    public final LinearLayout  infoLayout;
    public final RelativeLayout  livingLayout;
    public final RelativeLayout  mediaLayout;
    public final RelativeLayout  prepareLayout;
    public final SVGAImageView  svgaEffect;
    public final MagicIndicator  tab;
    public final TextView  textPrepare;
    public final ImageView  videoCover;
    public final TextView  videoCoverView;
    public final FrameLayout  videoView;
    public final TextView  viewCoinView;
    public final TextView  viewCount;
    public final TextView  viewName;
    public final TextView  viewRoomTime;
    public final TextView  viewRoomTitle;
    public final TextView  viewRoomTopic;
    public final TextView  viewStartLive;
    public final ViewPager  viewpager;
    protected View.OnClickListener mClickListener;
    /**
     * This is a boxed Boolean, so it can be null as well as true or false.
     */
    protected Boolean mShowFlag;

    /**
     * The parameters come in the same order as the assignments below. Several share a type: two
     * SVGAImageView, three RelativeLayout and eight TextView. Swapping two of the same type
     * compiles but binds the wrong view.
     */
    protected LiveRoomBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AnimView  animView, CircleImageView  avatarView, ImageView  badgeImage, SVGAImageView  giftAnim, LinearLayout 
        infoLayout, RelativeLayout  livingLayout, RelativeLayout  mediaLayout, RelativeLayout  prepareLayout, SVGAImageView 
        svgaEffect, MagicIndicator  tab, TextView  textPrepare, ImageView  videoCover, TextView  videoCoverView, FrameLayout 
        videoView, TextView  viewCoinView, TextView  viewCount, TextView  viewName, TextView  viewRoomTime, TextView 
        viewRoomTitle, TextView  viewRoomTopic, TextView  viewStartLive, ViewPager  viewpager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animView = animView;
        this.avatarView = avatarView;
        this.badgeImage = badgeImage;
        this.giftAnim = giftAnim;
        this.infoLayout = infoLayout;
        this.livingLayout = livingLayout;
        this.mediaLayout = mediaLayout;
        this.prepareLayout = prepareLayout;
        this.svgaEffect = svgaEffect;
        this.tab = tab;
        this.textPrepare = textPrepare;
        this.videoCover = videoCover;
        this.videoCoverView = videoCoverView;
        this.videoView = videoView;
        this.viewCoinView = viewCoinView;
        this.viewCount = viewCount;
        this.viewName = viewName;
        this.viewRoomTime = viewRoomTime;
        this.viewRoomTitle = viewRoomTitle;
        this.viewRoomTopic = viewRoomTopic;
        this.viewStartLive = viewStartLive;
        this.viewpager = viewpager;
    }

    public abstract void setClickListener(View.OnClickListener mClickListener);

    public abstract void setShowFlag(Boolean mShowFlag);

}
