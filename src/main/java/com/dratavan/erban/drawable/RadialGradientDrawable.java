/*
 * Draws a filled circle centred in a fixed width and height box, shaded by a radial gradient in
 * the given colour. The gradient runs from slightly translucent at the centre to opaque at the
 * rim. The shader is built on the first draw call and reused afterwards, and setAlpha and
 * setColorFilter act on that same paint.
 */
package com.dratavan.erban.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratavan.xchat_android_library.utils.DensityUtil;

public class RadialGradientDrawable extends Drawable {
    private int width;
    private int height;
    private int color;
    private RadialGradient gradient;
    private int radius;

    private int strokeWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Context context;

    public RadialGradientDrawable(Context context, int width, int height, int color, int gradientSize, int gradientAlpha, float gradientAlphaFloat) {
        strokeWidth = DensityUtil.dpToPx(context, 2.4f);
        paint.setStrokeWidth(strokeWidth);
        this.width = width;
        this.height = height;
        this.color = color;
        this.context = context;

        // The circle's diameter is gradientSize, independent of the box; integer division drops an
        // odd pixel, so 55 gives radius 27.
        radius = gradientSize / 2;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The gradient is created lazily and kept, so every later draw only paints the circle with
        // the cached shader.
        if (gradient == null) {
            int centerX = width/2;
            int centerY = height / 2;

            strokeWidth = DensityUtil.dpToPx(context, 1.8f);

            // Keeps only the RGB of color and replaces its alpha: 0xFF3366CC gives a centre colour
            // of 0xC83366CC (alpha 200) and a rim colour of 0xFF3366CC.
            int startColor = Color.argb(200, (color&0xff0000)>>16, (color&0xff00)>>8, (color&0xff));
            int endColor = Color.argb(255, (color&0xff0000)>>16, (color&0xff00)>>8, (color&0xff));

            paint.setStyle(Paint.Style.FILL);
            gradient = new RadialGradient(centerX, centerY, radius, startColor, endColor, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }
        canvas.drawCircle(width / 2, height / 2, radius, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getMinimumWidth() {
        // Reports 55dp as the minimum in both directions, regardless of width, height or radius.
        return DensityUtil.dpToPx(context, 55);
    }

    @Override
    public int getMinimumHeight() {
        return DensityUtil.dpToPx(context, 55);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
