/*
 * Adds to the colour-switching tab title a bold style while selected and a scale animation during
 * paging. The scale runs from minScale for a page at rest off-screen up to 1.0 for the page coming
 * in.
 */
package com.dratavan.erban.imageindicator;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 选中时文字加粗，切换页面时文字按 minScale 缩放的 {@link ColorTextView}
 */
public class ScaleColorTextView extends ColorTextView {
    /**
     * Defaults to 0.875; TabIndicatorAdapter overwrites it with its own value for every view it
     * builds.
     */
    private float minScale = 0.875f;

    public ScaleColorTextView(Context context, float l, float t, float b) {
        super(context, l, t, b);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Scale grows linearly from minScale to 1; with 0.875, an enterPercent of 0.5 gives
        // 0.9375.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);        // 实现字号渐变
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Reverse ramp from 1 down to minScale; a leavePercent of 1 gives 0.875.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        this.setTypeface(null, Typeface.BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        this.setTypeface(null, Typeface.NORMAL);

    }
}
