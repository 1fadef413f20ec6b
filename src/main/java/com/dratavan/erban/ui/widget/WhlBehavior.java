/*
 * App bar behavior that skips the base stop-scroll handling right after a fling starts.
 * onNestedFling sets the flinging flag, and onStopNestedScroll returns early while it is set. The
 * first non-touch pre-scroll of the fling clears the flag, so later stops are handled normally.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class WhlBehavior extends AppBarLayout.Behavior {

    /**
     * Set in onNestedFling and cleared on a TYPE_NON_TOUCH pre-scroll; all three overrides share
     * it.
     */
    private boolean flinging = false;

    public WhlBehavior() {
        super();
    }

    public WhlBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        if (flinging) {
            return;
        }
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Non-touch pre-scrolls come from the fling itself, so the first one ends the window in
        // which stops are skipped.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            flinging = false;
        }
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        flinging = true;
        // The flag is set before delegating, so a stop call that arrives before the fling's first
        // non-touch pre-scroll is already skipped.
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
