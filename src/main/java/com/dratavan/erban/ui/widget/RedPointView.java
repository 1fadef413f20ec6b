/*
 * Text view that draws a number badge centered inside itself and sizes itself from that number. A
 * one-character value keeps a square of the given height, while longer values widen to fit the
 * text plus padding on both sides. setNumber stores the value and requests both a new measure and
 * a redraw; onDraw then paints the value with the view's own paint, set to centered alignment.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratavan.erban.StyleableAttrs;
import com.dratavan.xchat_android_library.utils.DensityUtil;

public class RedPointView extends AppCompatTextView {

    private String number;
    private TextPaint textPaint;

    private Rect textBounds;
    private int padding;
    private float baselineOffset;

    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.RedPointView, 0, 0);
        // Horizontal padding comes from attribute index 0 and defaults to 5 dp.
        padding = ta.getDimensionPixelOffset(0, DensityUtil.dip2px(context, 5));
        ta.recycle();

        textBounds = new Rect();
        textPaint = getPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);

        //drawText绘制时，是从text的baseline开始，所以text需要移动到垂直居中的位置，需要计算偏移量
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Works out to (-ascent - descent) / 2. With ascent -30 and descent 8 it is 11, so the
        // baseline sits 11 px below center and the glyph box ends up vertically centered.
        baselineOffset = -fontMetrics.ascent - (-fontMetrics.ascent + fontMetrics.descent) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(number)) {
            canvas.drawText(number, getWidth() / 2f, getHeight() / 2f + baselineOffset, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of the height spec is used; the width is derived, and the superclass
        // measure is not called. For example, height 40, padding 10 and text width 28 give max(48,
        // 40) = 48.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int textWidth = 0;
        if (!TextUtils.isEmpty(number) && number.length() >= 2) {
            textBounds.setEmpty();
            textPaint.getTextBounds(number, 0, number.length(), textBounds);
            textWidth = textBounds.width();
        }
        int width = Math.max(textWidth + padding * 2, height);
        setMeasuredDimension(width, height);
    }

    public void setNumber(String number) {
        this.number = number;
        requestLayout();
        invalidate();
    }
}
