/*
 * A TextView that draws outlined text by rendering its content twice in onDraw. The first pass
 * uses the stroke color with a thick stroke, and the second draws the fill color on top. The text
 * color is set by reflection on TextView's current-color field as well as on the paint, so the
 * superclass draw uses the chosen color on each pass. Colors come either from constructor
 * arguments or from the StrokeTextView styleable attributes.
 */
package com.dratavan.erban.ui.gift.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dratavan.erban.StyleableAttrs;

import java.lang.reflect.Field;

public class StrokeTextView extends TextView {

    int fillColor;//内部颜色
    int strokeColor;//外层颜色
    private boolean strokeEnabled = true;

    /**
     * Note the argument order: the stroke color comes before the fill color.
     */
    public StrokeTextView(Context context,int strokeColor,int fillColor) {
        super(context);
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.StrokeTextView);
        // Attribute index 0 is the fill color and index 1 is the stroke color.
        fillColor = a.getColor(0, 0xFFFFFF);
        strokeColor = a.getColor(1, 0xFFFFFF);
        /* 注意: typeArray 必须调用recycle进行回收
        * The typed array retrieved to resolve styled attribute values. Be sure to call
        * {@link TypedArray#recycle} when you are done with it.
        */
        a.recycle();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle, int strokeColor, int fillColor) {
        super(context, attrs, defStyle);
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }

    /**
     * The field initializer runs after the superclass constructor, so this holds the TextView's
     * own paint, and changes to it affect super.onDraw.
     */
    TextPaint textPaint = this.getPaint();

    /**
     * 通过反射设置 TextView 当前文字颜色，并同步画笔颜色
     *
     * @param color 颜色值
     */
    private void setTextColorUseReflection(int color) {
        Field textColor;
        try {
            textColor = TextView.class.getDeclaredField("mCurTextColor");
            textColor.setAccessible(true);
            textColor.set(this, color);
            textColor.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        textPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeEnabled) {
            setTextColorUseReflection(strokeColor);
            // A 5-pixel stroke around each glyph forms the outline that the later fill pass leaves
            // visible at the edges.
            textPaint.setStrokeWidth(5);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            super.onDraw(canvas);

            setTextColorUseReflection(fillColor);
            // Width 0 draws the fill pass at glyph size. The unconditional super.onDraw below then
            // paints it over the outline.
            textPaint.setStrokeWidth(0);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        super.onDraw(canvas);
    }

}
