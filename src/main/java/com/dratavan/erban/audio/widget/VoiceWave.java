/*
 * Draws two sine-shaped strokes across the view that swell with incoming volume. setVolume sets a
 * target amplitude. startAnimation runs an endless ValueAnimator whose listener just invalidates
 * the view. Each onDraw advances phase and amplitude at most once per interval milliseconds and
 * rebuilds both paths from right to left. While idle the waves keep a fixed small height, and
 * stopAnimation returns to that state.
 */
package com.dratavan.erban.audio.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.erban.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

public class VoiceWave extends View {

    private List<Path> paths = null;
    private int color = -1;
    private int interval = 90;
    private float maxVolume = 100;
    /**
     * Divides maxVolume into the noise floor used by setVolume: with 100 and 4, volumes of 16 or
     * less are ignored.
     */
    private int sensitivity = 4;
    /**
     * Horizontal pixel stride of the wave; it must be positive or the drawing loop in onDraw never
     * ends.
     */
    private int step = 1;
    private Paint paint;
    private float amplitude = 10;
    private float targetAmplitude = 1;
    private long lastUpdateTime = 0;
    private int viewHeight;
    private float phase = 0;
    private ValueAnimator animator;
    private boolean rising = false;
    private boolean idle = true;

    public VoiceWave(Context context) {
        this(context, null);
    }

    public VoiceWave(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceWave(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initialize();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Values are read by index into StyleableAttrs.VoiceWave, so the indices must follow that
        // array's order; absent attributes keep the field defaults.
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.VoiceWave);
        color = attributes.getColor(1, color);
        interval = attributes.getInt(2, interval);
        maxVolume = attributes.getFloat(3, maxVolume);
        sensitivity = attributes.getInt(4, sensitivity);
        step = attributes.getInt(0, step);
        attributes.recycle();
    }

    private void initialize() {
        paths = new ArrayList<>(2);
        for (int i = 0; i < 2; i++) {
            Path path = new Path();
            paths.add(path);
        }
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtil.dip2px(2));
    }

    private void updateAmplitude() {
        if (lastUpdateTime == 0 || System.currentTimeMillis() - lastUpdateTime > interval) {
            lastUpdateTime = System.currentTimeMillis();
            phase += 1.5;
        } else {
            return;
        }
        final float min = 10;

        // Rises by viewHeight/30 (integer division) per update while a volume-driven target is
        // pending; once it is reached, or with no fresh volume, it decays.
        if (amplitude < targetAmplitude && rising) {
            amplitude += (viewHeight / 30);
        } else {
            rising = false;
            // Amplitude at or below 10 is pinned to 10; with viewHeight 900 the decay step is 30,
            // or 15 while amplitude is under 30.
            if (amplitude <= min) {
                amplitude = min;
            } else if (amplitude < (viewHeight / 30)) {
                amplitude -= (viewHeight / 60);
            } else {
                amplitude -= (viewHeight / 30);
            }
        }
    }

    public void stopAnimation() {
        idle = true;
        // Posting a redraw with idle set draws the flat resting wave once more, since the animator
        // no longer drives frames.
        postInvalidate();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateAmplitude();
        canvas.save();
        int centerY = viewHeight / 2;
        for (int i = 0; i < paths.size(); i++) {
            paths.get(i).reset();
            paths.get(i).moveTo(getWidth(), viewHeight / 2);
        }
        for (float x = getWidth() - 1; x >= 0; x = x - step) {
            float posScaling;
            if (idle) {
                posScaling = 1;
            } else {
                // Equals amplitude * t * (1 - t) for t = x / width, so the wave is pinned at both
                // edges and peaks mid-view at amplitude / 4; amplitude 40 gives 10.
                posScaling = amplitude * x / getWidth() - amplitude * x * x / getWidth() / getWidth();
            }
            for (int i = 1; i <= paths.size(); i++) {
                double stretch = Math.pow(1.22, i);
                // x is used as degrees, one sine period per 360 px; the i-dependent stretch shifts
                // each path slightly and phase scrolls them between updates.
                float y = (float) Math.sin((x - stretch) * Math.PI / 180 - phase) * posScaling;
                if (i == 1) {
                    y = y * 10 / paths.size();
                } else {
                    y = y * 25 / paths.size();
                }
                y = y + centerY;
                paths.get(i - 1).lineTo(x, y);
            }
        }
        for (int i = 0; i < paths.size(); i++) {
            if (i == 0) {
                paint.setAlpha(255);
            } else {
                paint.setAlpha(200);
            }
            if (paint.getAlpha() > 0) {
                canvas.drawPath(paths.get(i), paint);
            }
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = getHeight();
    }

    public void setVolume(int volume) {
        if (volume > maxVolume * sensitivity / 25) {
            rising = true;
            // viewHeight is 0 before the first layout, so the target is 0 then; height 300 and
            // volume 50 give 300 * 50 / 2 / 100 = 75.
            targetAmplitude = (viewHeight * volume) / 2 / maxVolume;
        }
    }

    public void startAnimation() {
        idle = false;
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, 1);
            animator.setDuration(500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    invalidate();
                }
            });
        }
        // A repeated call while running keeps the current animation instead of restarting it.
        if (!animator.isRunning()) {
            animator.start();
        }
    }
}
