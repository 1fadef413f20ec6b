package com.dratavan.xchat_android_library.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An iOS-style on/off switch: a rounded track, filled with the selected colour when on, and a
 * white thumb that slides between the ends. A tap toggles it and tells the listener; setOn and
 * setState change it without telling the listener unless asked to.
 */
public class IOSSwitchView extends View {

    /**
     * Told when the user toggles the switch. Implement the one method you need; all three are
     * called with the new state.
     */
    public interface OnSwitchStateChangeListener {
        default void onStateSwitched(boolean isOn) {
        }

        default void onSwitchStateChanged(boolean isOn) {
        }

        default void onSwitchStateChange(boolean isOn) {
        }
    }

    private static final int OFF_COLOR = 0xFFE5E5E5;
    private static final int STROKE_COLOR = 0xFFDDDDDD;
    private static final float HEIGHT_RATE = 0.6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private boolean isOn;
    /** Thumb position: 0 at the off end, 1 at the on end. */
    private float fraction;
    private boolean mNoStrokeColor;
    private boolean mIsKeepRate;
    private ValueAnimator animator;
    private OnSwitchStateChangeListener listener;

    public IOSSwitchView(Context context) {
        this(context, null);
    }

    public IOSSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    /**
     * The track colour when on. Subclasses may return their own.
     */
    public int getSelectedColor() {
        return 0xFF4CD964;
    }

    /**
     * With true, the off track is drawn without its grey outline.
     */
    public void setNoStrokeColor(boolean noStrokeColor) {
        this.mNoStrokeColor = noStrokeColor;
        invalidate();
    }

    /**
     * With true, the height follows the width at a fixed ratio instead of the layout height.
     */
    public void setmIsKeepRate(boolean keepRate) {
        this.mIsKeepRate = keepRate;
        requestLayout();
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    public boolean isOn() {
        return isOn;
    }

    /**
     * Sets the state without animation and without telling the listener.
     */
    public void setOn(boolean on) {
        setState(on, false, false);
    }

    public void setOn(boolean on, boolean animated) {
        setState(on, animated, false);
    }

    public void setOn(boolean on, boolean animated, boolean notifyListener) {
        setState(on, animated, notifyListener);
    }

    public void setState(boolean on, boolean animated, boolean notifyListener) {
        boolean changed = this.isOn != on;
        this.isOn = on;
        if (animator != null) {
            animator.cancel();
        }
        float target = on ? 1f : 0f;
        if (animated) {
            animator = ValueAnimator.ofFloat(fraction, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fraction = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            fraction = target;
            invalidate();
        }
        if (changed && notifyListener && listener != null) {
            listener.onStateSwitched(on);
            listener.onSwitchStateChanged(on);
            listener.onSwitchStateChange(on);
        }
    }

    /**
     * A tap (the view is clickable) toggles the switch with animation and tells the listener,
     * then any click listener runs.
     */
    @Override
    public boolean performClick() {
        setState(!isOn, true, true);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mIsKeepRate) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * HEIGHT_RATE));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = height / 2f;

        // track: blend from the off colour to the selected colour as the thumb moves
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(OFF_COLOR, getSelectedColor(), fraction));
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (!mNoStrokeColor && fraction < 1f) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1f, height / 30f));
            paint.setColor(STROKE_COLOR);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        // thumb
        float inset = Math.max(1f, height / 15f);
        float thumbRadius = radius - inset;
        float cx = left + radius + (width - 2 * radius) * fraction;
        float cy = top + radius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isEnabled() ? Color.WHITE : 0xFFF5F5F5);
        canvas.drawCircle(cx, cy, thumbRadius, paint);
    }

    private static int blend(int from, int to, float t) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t);
        return Color.argb(a, r, g, b);
    }
}
