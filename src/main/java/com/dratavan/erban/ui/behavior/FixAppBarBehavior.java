/*
 * Stops a fling from carrying on once the app bar has reached either end. Both nested-scroll
 * callbacks let the standard behavior move the bar first, so the offset read afterwards is already
 * updated. They then pass the vertical delta to fixAppBarOffset.
 */
package com.dratavan.erban.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class FixAppBarBehavior extends AppBarLayout.Behavior {
    public FixAppBarBehavior() {
        super();
    }

    public FixAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        fixAppBarOffset(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        fixAppBarOffset(dy, child, target, type);
    }

    /** 非触摸（惯性）滚动时，AppBar 已完全展开或收起后停止嵌套滚动 **/
    private void fixAppBarOffset(int dy, AppBarLayout appbarLayout, View scrollView, int type) {
        // Type 1 is ViewCompat.TYPE_NON_TOUCH, so finger drags are left alone and only
        // fling-driven scrolling can be stopped here.
        if (type == 1) {
            int offset = getTopAndBottomOffset();
            // Offset 0 is fully expanded and -totalScrollRange is fully collapsed. With a range of
            // 300, offset -300 and dy 12 stop the scroll, while offset -150 lets it go on.
            if ((dy < 0 && offset == 0)
                    || (dy > 0 && offset == -appbarLayout.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(scrollView, 1);
            }
        }
    }
}
