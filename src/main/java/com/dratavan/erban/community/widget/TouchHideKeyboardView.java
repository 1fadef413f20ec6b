/*
 * Hides the soft keyboard on every touch event that reaches this layout, including moves and ups,
 * when it sits in an Activity context, then dispatches normally so children still get the touch.
 */
package com.dratavan.erban.community.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratavan.xchat_android_library.utils.keyboard.KeyboardUtils;

public class TouchHideKeyboardView extends ConstraintLayout{

    public TouchHideKeyboardView(Context context) {
        super(context);
    }

    public TouchHideKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchHideKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any other context skips the hiding step.
        if (getContext() instanceof Activity) {
            KeyboardUtils.hideSoftInput((Activity) getContext());
        }
        return super.dispatchTouchEvent(ev);
    }
}
