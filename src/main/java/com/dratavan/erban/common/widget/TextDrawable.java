/*
 * Drawable that draws one line of white, anti-aliased text, centered horizontally on a fixed x and
 * vertically within a given height; it ignores its bounds, alpha and color filter.
 */
package com.dratavan.erban.common.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

public class TextDrawable extends Drawable {

    private String text;
    private float x;
    private float y;
    private Paint paint;

    /**
     * x is the text's horizontal center because of Align.CENTER; the height is stored as y and
     * used only to center the baseline.
     */
    public TextDrawable(String text, float x, float height, int textSize) {
        this.text = text;
        this.x = x;
        y = height;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!TextUtils.isEmpty(text)) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float top = fontMetrics.top;
            float bottom = fontMetrics.bottom;
            Log.i("TextDrawable","top:" + top);
            Log.i("TextDrawable","bottom:" + bottom);
            // Centers the glyph box by setting the baseline at half the height minus the midpoint
            // of top and bottom. Example: height 40, top -12 and bottom 3 give 20 + 6 - 1.5 =
            // 24.5.
            float baseLineY = y/ 2 - top/2 - bottom/2;
            canvas.drawText(text, x, baseLineY, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
