package com.netease.nim.uikit.common.ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/** Stand-in for the NIM UIKit's rounded-background label inside text (all sizes in px). */
public class RadiusBackgroundSpan extends ReplacementSpan {
    private final int bgColor;
    private final int radius;
    private final int textColor;
    private final int textSize;
    private final int paddingHorizontal;
    private final int paddingVertical;
    private final int marginLeft;

    public RadiusBackgroundSpan(int bgColor, int radius, int textColor, int textSize, int paddingHorizontal, int paddingVertical, int marginLeft) {
        this.bgColor = bgColor;
        this.radius = radius;
        this.textColor = textColor;
        this.textSize = textSize;
        this.paddingHorizontal = paddingHorizontal;
        this.paddingVertical = paddingVertical;
        this.marginLeft = marginLeft;
    }

    private Paint textPaint(Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        p.setColor(textColor);
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (marginLeft + textPaint(paint).measureText(text, start, end) + 2 * paddingHorizontal);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = textPaint(paint);
        float width = p.measureText(text, start, end);
        Paint.FontMetrics metrics = p.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float centerY = (top + bottom) / 2f;
        RectF rect = new RectF(x + marginLeft, centerY - textHeight / 2 - paddingVertical,
                x + marginLeft + width + 2 * paddingHorizontal, centerY + textHeight / 2 + paddingVertical);
        Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        bg.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, bg);
        canvas.drawText(text, start, end, x + marginLeft + paddingHorizontal, centerY - (metrics.ascent + metrics.descent) / 2, p);
    }
}
