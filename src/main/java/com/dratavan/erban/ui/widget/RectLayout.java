/*
 * RelativeLayout whose height can be tied to its width through a ratio attribute; without a
 * positive ratio it measures like a plain RelativeLayout.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dratavan.erban.StyleableAttrs;

public class RectLayout extends RelativeLayout {

    /**
     * Height divided by width; the default -1 turns the ratio off, and the context-only
     * constructor always keeps it.
     */
    private float ratio = -1f;

    public RectLayout(Context context) {
        super(context);
    }

    public RectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.RectLayout,
                defStyleAttr, 0);
        ratio = ta.getFloat(0, -1f);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Setting the default sizes first makes getMeasuredWidth return the width from the spec,
        // which the exact height is then derived from; for example width 300 px with ratio 0.5
        // gives an exact height of 150 px.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        // 比例大于0时，高度按宽度乘以比例确定
        super.onMeasure(widthMeasureSpec, ratio > 0 ?
                MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() * ratio), MeasureSpec.EXACTLY) :
                heightMeasureSpec);
    }
}
