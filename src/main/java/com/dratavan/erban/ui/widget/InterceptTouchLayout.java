/*
 * A frame layout that intercepts every touch event, so its children never receive touches and
 * whole gestures go to this layout's own onTouchEvent.
 */
package com.dratavan.erban.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class InterceptTouchLayout extends FrameLayout {
    public InterceptTouchLayout(@NonNull Context context) {
        super(context);
    }

    public InterceptTouchLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InterceptTouchLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true from the down event onward routes the entire gesture to this view, so
        // clickable children inside it never respond.
        return true;
    }
}
