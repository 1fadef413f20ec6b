/*
 * Plays a 600 ms scale pulse on a view and tracks whether it is running, so callers can check
 * isAnimating() before starting another.
 */
package com.dratavan.erban.audio.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class BounceAnimator {
    private boolean animating = false;

    public boolean isAnimating() {
        return animating;
    }

    public void bounce(View view) {
        animating = true;
        // Evenly spaced keyframes: shrink to 90%, overshoot to 120%, settle at 100%, about 200 ms
        // per segment.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f, 1.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f, 1.2f, 1f);

        AnimatorSet bounceAnim = new AnimatorSet();
        bounceAnim.setDuration(600);
        bounceAnim.play(scaleX).with(scaleY);
        bounceAnim.start();
        // Clears the flag on end, so isAnimating() stays true for the full 600 ms.
        bounceAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
    }
}
