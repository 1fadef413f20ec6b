package com.dratavan.xchat_android_core.monsterhunting;

import android.view.animation.Animation;

/**
 * Animation listener whose callbacks do nothing, so callers override only the ones they need.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
