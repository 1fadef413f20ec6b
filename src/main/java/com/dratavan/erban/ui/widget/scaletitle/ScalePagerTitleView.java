/*
 * Pager tab title that scales and shifts vertically as the pager scrolls. onEnter grows it from
 * minScale to full size while the vertical offset shrinks, onLeave shrinks it back and pushes it
 * down, and selection toggles fake-bold text unless locked is set.
 */
package com.dratavan.erban.ui.widget.scaletitle;

import android.content.Context;

/**
 * 缩放的title
 */
public class ScalePagerTitleView extends com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView {
    /**
     * 最小的缩放比例
     */
    private float minScale = 0.75f;

    /**
     * 位移缩放比例
     */
    private float translationYOffset = 0.0f;

    /**
     * 选中后是否加粗
     */
    private boolean boldSelected;

    /**
     * When true, selection changes leave the bold state untouched. Nothing shown sets it.
     */
    private boolean locked;

    public ScalePagerTitleView(Context context) {
        // This defaults to making the selected title bold.
        this(context, true);
    }

    public ScalePagerTitleView(Context context, boolean boldSelected) {
        super(context);
        this.boldSelected = boldSelected;
    }

    public ScalePagerTitleView(Context context, boolean boldSelected, float translationYOffset) {
        this(context, boldSelected);
        this.translationYOffset = translationYOffset;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {    // 进入
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // With minScale 0.75 and enterPercent 0.4, the scale is 0.75 + 0.25 × 0.4 = 0.85. With an
        // offset of 20, the translation that follows is 1 + 0.6 × 20 = 13 px.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
        /*逐渐上升*/
        setTranslationY(1f + (1f - enterPercent) * translationYOffset);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {    // 离开
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // With leavePercent 0.4, the scale is 1 - 0.25 × 0.4 = 0.9. With an offset of 20, the
        // translation is 1 + 20 × 0.4 = 9 px.
        setScaleX(1f + (minScale - 1f) * leavePercent);
        setScaleY(1f + (minScale - 1f) * leavePercent);
        /*逐渐下降*/
        setTranslationY(1f + translationYOffset * leavePercent);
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
        if (!locked) {
            // Fake bold thickens the glyphs without changing the typeface, and invalidate redraws
            // the title.
            getPaint().setFakeBoldText(boldSelected);
            invalidate();
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        if (!locked) {
            // Deselecting always clears bold, even if boldSelected was false.
            getPaint().setFakeBoldText(false);
            invalidate();
        }
    }
}
