/*
 * Holds the views of an effect overlay as public final fields: two frame layouts, a plain image, a
 * confetti view, an AnimView and an SVGA player, plus a proxy for a view stub. There are no
 * bindable variables, so the constructor only stores what the concrete binding passes in.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;

import nl.dionsegijn.konfetti.KonfettiView;

public abstract class EffectOverlayBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout topLayout;
    @NonNull
    public final FrameLayout bottomLayout;
    @NonNull
    public final ImageView effectImage;
    @NonNull
    public final KonfettiView konfettiView;
    @NonNull
    public final AnimView animView;
    @NonNull
    public final SVGAImageView svgaView;
    /**
     * This is a ViewStubProxy, not a view. The stubbed layout exists only after it is inflated
     * through this proxy, so its root is not there before that.
     */
    @NonNull
    public final ViewStubProxy viewStub;

    protected EffectOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout topLayout
            , FrameLayout bottomLayout
            , ImageView effectImage
            , KonfettiView konfettiView
            , AnimView animView
            , SVGAImageView svgaView
            , ViewStubProxy viewStub
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.effectImage = effectImage;
        this.konfettiView = konfettiView;
        this.animView = animView;
        this.svgaView = svgaView;
        this.viewStub = viewStub;
    }
}
