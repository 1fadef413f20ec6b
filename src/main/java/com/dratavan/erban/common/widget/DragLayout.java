/*
 * A RelativeLayout the user drags with one finger inside its parent, kept wholly within the
 * parent's bounds, which also reports a press released within 10 pixels of where it started as a
 * click. onInterceptTouchEvent and onTouchEvent run the same tracking, so a drag moves the layout
 * whether it starts on a child or on empty space. Both share the down and last raw coordinates.
 * Each move is applied by rewriting the layout params' margins.
 */
package com.dratavan.erban.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class DragLayout extends RelativeLayout {
    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //父布局view的宽高
    private int parentWidth, parentHeight;

    private volatile int viewLeft, viewTop, viewRight, viewBottom;

    //用来记录手指按下时的坐标
    private int downX, downY;

    private int lastX, lastY;

    private volatile int deltaX, deltaY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The framework clears this request at each ACTION_DOWN, so it is renewed on every move to
        // keep scrolling ancestors from intercepting and cancelling the drag.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(
                        true);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Sees events on their way to a child. Moves are applied here, yet MOVE still returns the
        // super result, so a child holding the touch keeps receiving events while the layout
        // follows the finger.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();

                downX = lastX;
                downY = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = (int) event.getRawX() - lastX;
                deltaY = (int) event.getRawY() - lastY;

                viewLeft = getLeft() + deltaX;
                viewTop = getTop() + deltaY;
                viewRight = getRight() + deltaX;
                viewBottom = getBottom() + deltaY;

                //为避免用户把设置控件拖出屏幕外,不能完全显示,设置相应的右和下的边界值
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parentWidth = parent.getWidth();
                    parentHeight = parent.getHeight();
                }

                //设置不能出界
                if (viewLeft < 0) {
                    viewLeft = 0;
                    viewRight = viewLeft + getWidth();
                }

                // Each clamp moves the opposite edge by the view's size. Example: parent 1080
                // wide, view 200 wide at left 900, deltaX 50 gives 950 to 1150; right clamps to
                // 1080 and left becomes 880.
                if (viewRight > parentWidth) {
                    viewRight = parentWidth;
                    viewLeft = viewRight - getWidth();
                }

                if (viewTop < 0) {
                    viewTop = 0;
                    viewBottom = viewTop + getHeight();
                }

                if (viewBottom > parentHeight) {
                    viewBottom = parentHeight;
                    viewTop = viewBottom - getHeight();
                }

                updateLayoutParams();

                // Reset after each move so the next delta counts only new movement rather than the
                // whole distance from the press.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            // Any true result intercepts the up event, so a child holding the touch gets
            // ACTION_CANCEL instead of ACTION_UP.
            case MotionEvent.ACTION_UP:
                // 手指抬起时与按下位置的偏移都小于10像素，则视为触发了单击事件。
                if ((int) Math.abs(event.getRawX() - downX) < 10 && (int) Math.abs(event.getRawY() - downY) < 10) {
                    // Example: down at (100, 200) and up at (108, 195) differ by 8 and 5, both
                    // under 10, so this is a click; the absolute value is truncated, so 9.7 counts
                    // as 9.
                    return performClick();
                } else {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // Reached when no child consumed ACTION_DOWN; later events then come straight here without
        // onInterceptTouchEvent, so each move is applied once. These steps mirror the intercept
        // path.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();

                downX = lastX;
                downY = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = (int) event.getRawX() - lastX;
                deltaY = (int) event.getRawY() - lastY;

                viewLeft = getLeft() + deltaX;
                viewTop = getTop() + deltaY;
                viewRight = getRight() + deltaX;
                viewBottom = getBottom() + deltaY;

                //为避免用户把设置控件拖出屏幕外,不能完全显示,设置相应的右和下的边界值
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parentWidth = parent.getWidth();
                    parentHeight = parent.getHeight();
                }

                //设置不能出界
                if (viewLeft < 0) {
                    viewLeft = 0;
                    viewRight = viewLeft + getWidth();
                }

                if (viewRight > parentWidth) {
                    viewRight = parentWidth;
                    viewLeft = viewRight - getWidth();
                }

                if (viewTop < 0) {
                    viewTop = 0;
                    viewBottom = viewTop + getHeight();
                }

                if (viewBottom > parentHeight) {
                    viewBottom = parentHeight;
                    viewTop = viewBottom - getHeight();
                }

                updateLayoutParams();

                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // 手指抬起时与按下位置的偏移都小于10像素，则视为触发了单击事件。
                if ((int) Math.abs(event.getRawX() - downX) < 10 && (int) Math.abs(event.getRawY() - downY) < 10) {
                    return performClick();
                } else {
                    return true;
                }
        }

        // Returning true for every action, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }


    /**
     * A new params object is built on each call, so only the left and top margins and the current
     * pixel size carry over; alignment rules and other margins are dropped. With any other params
     * type the view does not move.
     */
    private void updateLayoutParams() {
        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = viewLeft;
            layoutParams.topMargin = viewTop;
            layoutParams.width = getWidth();
            layoutParams.height = getHeight();
            setLayoutParams(layoutParams);

        } else if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = viewLeft;
            layoutParams.topMargin = viewTop;
            layoutParams.width = getWidth();
            layoutParams.height = getHeight();
            setLayoutParams(layoutParams);
        }
    }
}
