/*
 * CoordinatorLayout behavior for a LinearLayout. It slides the layout down out of view when a
 * nested vertical scroll leaves downward distance unconsumed, and slides it back on upward
 * distance. Each direction has a flag that is raised when its animation starts and lowered when it
 * ends or is cancelled. The flags keep a stream of scroll events from restarting the same
 * animation.
 */
package com.dratavan.erban.ui.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class ScrollAwareBehavior extends CoordinatorLayout.Behavior<LinearLayout> {

    /**
     * Shared by both directions, so hiding and showing ease the same way.
     */
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    private boolean hiding = false;
    private boolean showing = false;

    public ScrollAwareBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Only vertical nested scrolls are accepted, so onNestedScroll is not called for
        // horizontal-only scrolling.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        // Only unconsumed distance counts: while the scrolling child can still move, dyUnconsumed
        // stays 0 and the layout stays put. At the end of a list, a further push of 20 px gives
        // dyUnconsumed 20 and hides it.
        if (dyUnconsumed > 0 && !hiding) {
            // Scrolled down and not already sliding out -> slide the layout out
            hide(child);
        } else if (dyUnconsumed < 0 && !showing) {
            // Scrolled up and not already sliding in -> slide the layout back
            show(child);
        }
    }

    private void hide(LinearLayout view) {
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
        // Moves the view 500 px below its laid-out position; show animates it back to 0.
        animator.translationY(500);
        animator.setInterpolator(INTERPOLATOR);
        // Renders through a hardware layer for the duration of the animation.
        animator.withLayer();
        animator.setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationEnd(View view) {
                hiding = false;
            }

            @Override
            public void onAnimationCancel(View view) {
                hiding = false;
            }

            @Override
            public void onAnimationStart(View view) {
                hiding = true;
            }
        });
        animator.start();
    }

    private void show(LinearLayout view) {
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
        animator.translationY(0);
        animator.setInterpolator(INTERPOLATOR);
        animator.withLayer();
        animator.setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationEnd(View view) {
                showing = false;
            }

            @Override
            public void onAnimationCancel(View view) {
                showing = false;
            }

            @Override
            public void onAnimationStart(View view) {
                showing = true;
            }
        });
        animator.start();
    }

}
