/*
 * Shifts the whole drawing by a computed horizontal offset in onDraw and then lets the TextView
 * draw as usual, so the text and one compound drawable move as a unit; the view's gravity and
 * padding are not changed. The text is measured as one unbroken line with the view's paint.
 */
package com.dratavan.xchat_android_library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose left (or right) drawable stays next to the text, and the two are centred
 * together in the view.
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        // The left drawable wins when both sides are set; top and bottom drawables (indices 1 and
        // 3) are not considered.
        Drawable drawable = drawables[0] != null ? drawables[0] : drawables[2];
        if (drawable != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = textWidth + drawable.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Half the free inner width. Example: width 300, padding 10 on each side, text 100,
            // icon 24, drawable padding 6 gives content 130 and offset (280 - 130) / 2 = 75.
            float offset = (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2;
            canvas.save();
            // Positive (rightwards) for a left drawable, negative for a right one; save/restore
            // confines the shift to this view's own drawing.
            canvas.translate(drawables[0] != null ? offset : -offset, 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
