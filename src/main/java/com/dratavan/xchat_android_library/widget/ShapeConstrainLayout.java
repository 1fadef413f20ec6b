/*
 * A ConstraintLayout subclass that adds no behaviour: its three constructors only forward to the
 * matching ConstraintLayout ones, so subclasses can be inflated from XML or built in code.
 */
package com.dratavan.xchat_android_library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Base ConstraintLayout of the composite widgets that inflate their own content.
 */
public class ShapeConstrainLayout extends ConstraintLayout {

    public ShapeConstrainLayout(Context context) {
        super(context);
    }

    public ShapeConstrainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeConstrainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
