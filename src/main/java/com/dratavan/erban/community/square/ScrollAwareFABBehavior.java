/*
 * Slides a FloatingActionButton partly off the end of a CoordinatorLayout while a vertical nested
 * scroll runs, and slides it back when the scroll stops. onNestedPreScroll starts the
 * out-animation while the visible flag is false. The animation's listener sets the flag, so later
 * scroll steps skip the out-animation. onStopNestedScroll runs the in-animation and clears the
 * flag, but only when the flag is set.
 */
package com.dratavan.erban.community.square;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    /**
     * One interpolator is shared by every instance and used for both directions.
     */
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Changed by the callbacks registered in animateOut and cleared when animateIn starts. It
     * starts false, so the first scroll step runs animateOut.
     */
    private boolean visible = false;

    /**
     * CoordinatorLayout calls this (Context, AttributeSet) constructor when the behavior is named
     * in a layout attribute; neither argument is used.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs){

    }


    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // 2: vertical scroll axis
        return axes == 2 || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // If no out-animation has started since the last stop, the button is left where it is.
        if(visible){
            animateIn(child);
            visible = false;
        }
     }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Scroll steps that arrive before the listener sets visible start the same out-animation
        // again, toward the same target.
        if(!visible){
            animateOut(child);
        }
     }


    private void animateIn(FloatingActionButton button){
            ViewPropertyAnimatorCompat animate = ViewCompat.animate(button);
            // Returns the button to its layout position.
            animate.translationX(0);
            animate.setInterpolator(interpolator);
            animate.withLayer();
            // Clearing the listener keeps the callbacks set in animateOut from changing visible
            // during the return.
            animate.setListener((ViewPropertyAnimatorListener) null);
            animate.start();
    }


    private void animateOut(final FloatingActionButton button){
            ViewPropertyAnimatorCompat animate = ViewCompat.animate(button);
            // Moves right by half the width plus the end margin. For example, a 56px button with a
            // 16px margin moves 28 + 16 = 44px, and an odd width rounds down through integer
            // division.
            animate.translationX(button.getWidth() / 2 + getMarginEnd(button));
            animate.setInterpolator(interpolator);
            animate.withLayer();
            animate.setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationCancel(View view) {
                    // A cancelled slide-out leaves visible false, so the next scroll step starts
                    // it again.
                    visible = false;
                }
                @Override
                public void onAnimationEnd(View view) {
                    visible = true;
                }
                @Override
                public void onAnimationStart(View view) {
                    visible = true;
                }
            });
            animate.start();
    }

    private int getMarginEnd(View view){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Layout params that carry no margins count as a margin of 0.
        if(layoutParams instanceof ViewGroup.MarginLayoutParams){
            return ((ViewGroup.MarginLayoutParams)layoutParams).getMarginEnd();
        }else{
            return 0;
        }
    }

}
