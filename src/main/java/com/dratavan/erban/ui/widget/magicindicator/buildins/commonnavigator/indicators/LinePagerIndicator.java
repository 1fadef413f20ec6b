/*
 * Draws one rounded line at the bottom of its view and moves it as the pager scrolls. The
 * navigator first hands over the tabs' bounds; each onPageScrolled then interpolates the line's
 * left and right edges between the current and next tab by the scroll offset, optionally blends
 * the colour, and redraws. The selection and scroll-state callbacks do nothing, so the line's
 * place comes only from scroll events.
 */
package com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorUtils;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * Rounded line at the bottom of the selected tab that slides with the pager (the code's own copy
 * of the MagicIndicator library). Mode 0 spans the whole tab, mode 1 the tab's text, and
 * {@link #MODE_EXACTLY} a fixed line width centred on the tab. With several colours the line
 * fades from one tab's colour to the next.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * lineEdges checks only for modes 1 and 2; any other value, 0 included, spans the full tab.
     */
    private static final int MODE_MATCH_EDGE = 0;
    private static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private List<Integer> colors;
    private List<PositionData> positionDataList;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        // Defaults of 3dp high and 10dp wide, converted with the display density; the width
        // matters only in MODE_EXACTLY.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /**
     * Colours are picked by page index modulo their count, so with two colours the tabs alternate.
     */
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // lineRect stays all zero until the first onPageScrolled sets it.
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        if (colors != null && !colors.isEmpty()) {
            // With three colours, position 4 and offset 0.5, the paint is halfway between
            // colors[1] and colors[2]; Math.abs keeps the index non-negative when the position is
            // -1.
            int current = colors.get(Math.abs(position) % colors.size());
            int next = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor((Integer) argbEvaluator.evaluate(positionOffset, current, next));
        }
        // Past the last tab getPositionData makes up a tab just beyond it, so position + 1 is
        // still valid on the final page.
        PositionData current = MagicIndicatorUtils.getPositionData(positionDataList, position);
        PositionData next = MagicIndicatorUtils.getPositionData(positionDataList, position + 1);
        float[] from = lineEdges(current);
        float[] to = lineEdges(next);
        // With edges 0..100 moving to 100..200 and an offset of 0.25, the line spans 25..125.
        lineRect.left = from[0] + (to[0] - from[0]) * positionOffset;
        lineRect.right = from[1] + (to[1] - from[1]) * positionOffset;
        // The line sits flush with the view's bottom and is lineHeight tall.
        lineRect.top = getHeight() - lineHeight;
        lineRect.bottom = getHeight();
        invalidate();
    }

    private float[] lineEdges(PositionData data) {
        if (mode == MODE_WRAP_CONTENT) {
            return new float[]{data.contentLeft, data.contentRight};
        }
        if (mode == MODE_EXACTLY) {
            // Centred on the tab: a tab at 100..200 with a 30 px lineWidth gives 135..165.
            float center = data.left + data.width() / 2f;
            return new float[]{center - lineWidth / 2, center + lineWidth / 2};
        }
        return new float[]{data.left, data.right};
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Keeps the navigator's own list, which is refilled in place on each layout.
        positionDataList = dataList;
    }
}
