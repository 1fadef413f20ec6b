/*
 * Clips the drawn image to the largest circle centred in the view, then may stroke a ring on top
 * of it. setBorderColor keeps borderColor and borderPaint in step, and onDraw reads both on every
 * draw. No ring is drawn until a colour with non-zero alpha is set.
 */
package com.dratavan.erban.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view shown as a circle (avatars), with an optional ring of borderColor around it.
 */
public class CircleImageView extends AppCompatImageView {

    private static final float DEFAULT_BORDER_WIDTH_DP = 1;

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderColor = 0;
    private float borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        // 1dp in pixels, fixed at construction, for example 3 px at density 3.
        borderWidth = DEFAULT_BORDER_WIDTH_DP * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * Colour of the ring around the image; a transparent colour hides it.
     */
    public void setBorderColor(int borderColor) {
        // An unchanged colour returns early and skips the redraw.
        if (this.borderColor == borderColor) {
            return;
        }
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-side, so a 100x80 view gets centre (50, 40) and radius 40.
        float radius = Math.min(cx, cy);
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        // The top byte is the alpha, so the default 0 and any fully transparent colour skip the
        // ring.
        if ((borderColor >>> 24) != 0) {
            // Shrinking the radius by half the stroke keeps the whole ring inside the circle edge:
            // radius 40 with a 2 px stroke spans 38 to 40.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
