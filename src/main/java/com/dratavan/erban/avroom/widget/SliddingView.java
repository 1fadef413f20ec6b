/*
 * Horizontal scroll row that reveals a 63dp menu, the second child of its content layout, by
 * swiping and snaps fully open or fully closed on release.
 */
package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dratavan.xchat_android_library.utils.DensityUtil;

public class SliddingView extends HorizontalScrollView {

    private LinearLayout contentLayout;

    private boolean widthInitized;
    private int menuWidth;

    private View menuView;

    public SliddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs only on the first measure. It expects child 0 to be a LinearLayout whose second
        // child is the menu, and it fixes the menu's width.
        if (!widthInitized) {
            contentLayout = (LinearLayout) getChildAt(0);
            menuView = contentLayout.getChildAt(1);
            menuWidth = DensityUtil.dp2px(getContext(), 63.0);
            menuView.getLayoutParams().width = menuWidth;
            widthInitized = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                int scrollX = this.getScrollX();
                // Snaps at half the menu width: 63dp at density 3 is 189px, half is 94, so a
                // scroll of 100 opens the menu fully. Consuming the release keeps the base class
                // from acting on it, for example by starting a fling.
                if (scrollX >= menuWidth / 2) {
                    //展示menuView
                    this.smoothScrollTo(menuWidth, 0);
                } else {
                    //隐藏menuView
                    this.smoothScrollTo(0, 0);
                }

                return true;
        }
        return super.onTouchEvent(ev);
    }
}
