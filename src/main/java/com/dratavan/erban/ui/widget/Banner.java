/*
 * Lets a rolling pager keep horizontal drags while handing vertical drags, and drags that begin
 * near the left edge, back to its parent. Every touch event first asks the parent not to
 * intercept. Each move then adds the absolute x and y distance since the previous event to running
 * totals. The parent may intercept again when the gesture began within 100 pixels of the left
 * edge, or when the summed vertical travel exceeds the horizontal travel.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jude.rollviewpager.RollPagerView;

public class Banner extends RollPagerView {

    private float lastX;
    private float lastY;
    private float accumulatedDx;
    private float accumulatedDy;
    private float downX;

    public Banner(Context container) {
        super(container);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs before the switch, so down and up events always block interception; only a
        // move can release the parent.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                accumulatedDx = 0;
                accumulatedDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowX = ev.getX();
                float nowY = ev.getY();
                float dX = Math.abs(nowX - lastX);
                float dY = Math.abs(nowY - lastY);
                accumulatedDx += dX;
                accumulatedDy += dY;

                // 每次移动时记录最后的x y  供计算使用
                lastX = nowX;
                lastY = nowY;

                // Example: a down at x=50 always releases the parent. A down at x=300 followed by
                // moves totalling dx=40 and dy=60 releases it too, while dx=60 and dy=40 keeps the
                // pager in control.
                if (downX < 100 || accumulatedDx < accumulatedDy) {
                    //允许父视图拦截事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    //禁止父视图拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
