/*
 * Square ring progress view. The constructor reads colours, stroke width and progress values from
 * styled attributes, onSizeChanged derives the arc bounds from the measured width, and onDraw
 * paints a background circle with a round-capped arc on top, running clockwise from the top.
 * setCurrentProgress clamps against the current total, so setMaxProgress should be called first.
 */
package com.dratavan.erban.audio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.erban.StyleableAttrs;

public class RingProgressView extends View {
    private Paint paint;
    private int backgroundColor = 0xFFFFFFFF;
    private int progressColor = Color.parseColor("#5B91F6");
    private int strokeWidth = ScreenUtil.dip2px(4);
    private int currentProgress = 0;
    private int maxProgress = 100;

    private int viewSize;
    private RectF arcRect;

    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each read falls back to the field's initial value when the attribute is absent; the
        // array is recycled after all five indexes are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.RingProgressView);

        backgroundColor = typedArray.getColor(2, backgroundColor);
        progressColor = typedArray.getColor(3, progressColor);
        strokeWidth = (int) typedArray.getDimension(4, strokeWidth);

        currentProgress = typedArray.getInt(0, currentProgress);
        maxProgress = typedArray.getColor(1, maxProgress);

        typedArray.recycle();

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float x = viewSize / 2;
        float y = viewSize / 2;

        // The radius is pulled in by half the stroke so the centred stroke stays inside the view;
        // arcRect uses the same inset.
        float radius = viewSize / 2 - strokeWidth / 2;

        paint.setColor(backgroundColor);
        canvas.drawCircle(x, y, radius, paint);

        paint.setColor(progressColor);
        // Integer arithmetic: 25 of 100 gives 25*360/100 = 90 degrees. arcRect exists only after
        // onSizeChanged has run.
        canvas.drawArc(arcRect, -90, currentProgress * 360 / maxProgress, false, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the width is used, so both the circle and the arc assume a square view.
        viewSize = getMeasuredWidth();

        arcRect = new RectF(strokeWidth / 2, strokeWidth / 2, viewSize - strokeWidth / 2, viewSize - strokeWidth / 2);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress > maxProgress ? maxProgress : currentProgress;
        // Only the upper bound is clamped; postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }
}
