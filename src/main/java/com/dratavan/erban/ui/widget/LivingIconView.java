/*
 * Shows a looping frame animation as a fixed 9dp square icon that plays while the view is attached
 * to a window. The constructor reads the drawable id from a styled attribute and installs it.
 * onAttachedToWindow starts playback and onDetachedFromWindow stops it. Between those,
 * startAnimation and stopAnimation let callers control it, and the isAnimating and isAttached
 * flags stop start from repeating or from running while detached.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.StyleableAttrs;
import com.dratavan.xchat_android_library.utils.DensityUtil;

/**
 * 标题: 直播icon组件
 */
public class LivingIconView extends AppCompatImageView {

    private int iconRes;
    private AnimationDrawable animationDrawable;
    private volatile boolean isAnimating = false;
    private volatile boolean isAttached = false;


    public LivingIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.LivingIconView);
        // Reads index 0 of the LivingIconView attribute set and falls back to the built-in living
        // icon animation.
        iconRes = typedArray.getResourceId(0, R.drawable.living_icon_animation);
        typedArray.recycle();
        setupDrawable(context);
    }

    public void setColor(int color) {
    }

    private void setupDrawable(Context context) {
        // The cast throws ClassCastException unless the resource is an animation-list drawable.
        animationDrawable = (AnimationDrawable) context.getResources().getDrawable(iconRes);
        animationDrawable.setOneShot(false);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        setImageDrawable(animationDrawable);
        // Sets a fixed 9dp by 9dp size, converted to pixels.
        int size = DensityUtil.dip2px(context, 9);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(size, size);
        setLayoutParams(layoutParams);
    }

    public void startAnimation() {
        // Does nothing while detached, so a call made before attachment relies on
        // onAttachedToWindow to start playback.
        if (isAnimating || !isAttached || animationDrawable == null) return;
        isAnimating = true;
        animationDrawable.start();
    }

    public void stopAnimation() {
        isAnimating = false;
        if (animationDrawable != null) animationDrawable.stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        // Attaching starts playback on its own, so calling stopAnimation before attachment does
        // not keep the icon still.
        if (!isAnimating && animationDrawable != null) {
            isAnimating = true;
            animationDrawable.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        if (animationDrawable != null) animationDrawable.stop();
        isAnimating = false;
    }
}
