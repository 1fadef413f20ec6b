/*
 * Draws the text on one line, centred both ways in the view, and sizes the width to the glyph
 * bounds. The constructor switches the view's paint to centre alignment and caches a baseline
 * offset from the font metrics. onDraw draws at the view centre plus that offset. onMeasure takes
 * the height straight from the spec and measures the width from the text.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class CharAlignTextView extends AppCompatTextView {

    private TextPaint textPaint;
    private Rect textBounds = new Rect();
    private float baselineOffset;

    public CharAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = getPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);// 这里居中对齐,方便之后drawText计算，实际根据情况设定.
        // 获取baseline offset.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Distance from the vertical centre of the text box down to the baseline. Ascent is
        // negative, so ascent -20 and descent 6 give 20 - 13 = 7, putting the baseline 7 px below
        // centre. It is computed once, from the paint as it is at construction.
        baselineOffset = (-fm.ascent) - (fm.descent - fm.ascent) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A current colour of 0 leaves the paint's colour unchanged. super.onDraw is never called,
        // so only this drawText output appears.
        if (getCurrentTextColor() != 0) {
            textPaint.setColor(getCurrentTextColor());
        }
        String text = getText().toString();
        if (!TextUtils.isEmpty(text)) {
            canvas.drawText(text, getWidth() / 2f, (getHeight() / 2f + baselineOffset), textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;

        String text = getText().toString();

        // Text shorter than two characters measures zero width. Longer text takes the width of its
        // tight glyph bounds.
        if (!TextUtils.isEmpty(getText()) && text.length() >= 2) {
            textBounds.setEmpty();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            width = textBounds.width();
        }
        setMeasuredDimension(width, heightSize);
    }
}
