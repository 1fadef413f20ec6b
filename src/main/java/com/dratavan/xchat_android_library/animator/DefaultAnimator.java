package com.dratavan.xchat_android_library.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adds the label to the parent, lets it rise by the configured distance while it fades out, and
 * removes it when the animation ends. When an origin is set, the label starts centred on it.
 */
public class DefaultAnimator extends AbstractAnimator {

    public DefaultAnimator(Config config) {
        super(config);
    }

    @Override
    public void start(final View child, final ViewGroup parent) {
        parent.addView(child);
        child.setAlpha(1f);
        // started once the label is laid out, so its size and place are known
        child.post(new Runnable() {
            @Override
            public void run() {
                Point origin = getOrigin();
                float startX = 0f;
                float startY = 0f;
                if (origin.x != 0 || origin.y != 0) {
                    startX = origin.x - (child.getLeft() + child.getWidth() / 2f);
                    startY = origin.y - (child.getTop() + child.getHeight() / 2f);
                }
                child.setTranslationX(startX);
                child.setTranslationY(startY);
                child.animate()
                        .translationY(startY - mConfig.animLength)
                        .alpha(0f)
                        .setDuration(mConfig.animDuration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                parent.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        parent.removeView(child);
                                    }
                                });
                            }
                        })
                        .start();
            }
        });
    }
}
