/*
 * Draws a row of rounded vertical bars as a voice waveform that pulses while running. The
 * constructor sets dp defaults, readAttributes overrides them from styled attributes and sizes the
 * bars array, and initAnimator builds the paint and a repeating animator whose fraction drives
 * redraws. onSizeChanged then computes each bar's resting rectangle from the view height. start
 * and stop toggle running, which decides whether onDraw paints the resting bars or stretches them
 * by the current fraction.
 */
package com.dratavan.erban.audio.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.erban.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音波形
 */
public class VoiceLine extends View {
    private int color;
    private List<Integer> barHeights = new ArrayList<>();
    private Paint paint;
    private float barWidth;
    private float barSpacing;
    private float cornerRadius;
    private int barCount;
    //语音波形中最低高度
    private float minBarSize;
    //语音波形中最高高度
    private float maxBarSize;
    private float fraction;

    /**
     * Bars at or below this height grow while animating, and taller ones shrink.
     */
    private float sizeThreshold;
    private List<Float> barTops = new ArrayList<>();
    private List<Float> barBottoms = new ArrayList<>();

    /**
     * Reused rectangles created in onSizeChanged; onDraw rewrites their top and bottom on each
     * frame.
     */
    private RectF[] bars;
    /**
     * Style 2 selects nine fixed bar heights; any other value uses tall end bars and short inner
     * bars.
     */
    private int style = 1;

    private boolean running;

    private ValueAnimator animator;

    public VoiceLine(Context context) {
        this(context, null);
    }

    public VoiceLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barWidth = ScreenUtil.dip2px(3);
        cornerRadius = barWidth / 2;
        barSpacing = barWidth;
        barCount = 5;

        minBarSize = ScreenUtil.dip2px(15) ;
        maxBarSize = ScreenUtil.dip2px(28);
        sizeThreshold = (maxBarSize - minBarSize) / 2 + minBarSize;

        running = false;

        readAttributes(context, attrs);
        // initAnimator must follow readAttributes, because the paint takes the colour read there.
        initAnimator();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.VoiceLine);

        style = typedArray.getInt(4, style);
        barWidth = typedArray.getDimension(5, barWidth);
        color = typedArray.getColor(0, getResources().getColor(R.color.color_222222));
        cornerRadius = barWidth / 2;
        barSpacing = barWidth;
        barCount = typedArray.getInt(1, barCount);
        //语音波形共9条
        if (style == 2) {
            barCount = 9;
        }
        // Allocated after barCount is final, so its length matches the heights built in
        // onSizeChanged for either style.
        bars = new RectF[barCount];
        minBarSize = typedArray.getDimension(3, minBarSize);
        maxBarSize = typedArray.getDimension(2, maxBarSize);
        if (style == 2){
            sizeThreshold = ScreenUtil.dip2px(10);
        }else {
            // With the default 15 and 28 dp sizes, the midpoint threshold is 21.5 dp.
            sizeThreshold = (maxBarSize - minBarSize)/2 + minBarSize;
        }
        typedArray.recycle();
    }

    private void initAnimator() {
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // Only the animated fraction is used: with infinite REVERSE repeats it runs from 0 to 1
        // and back, 500 ms each way, and each step triggers a redraw.
        animator = ValueAnimator.ofInt(0, 1);
        animator.setDuration(500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> {
            fraction = animation.getAnimatedFraction();
            postInvalidate();
        });
    }

    public void stop() {
        running = false;
        if(animator != null){
            animator.cancel();
        }
        postInvalidate();
    }

    public void start() {
        running = true;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (!running) {
            // When stopped, the bars are reset to the stored resting edges, undoing the last
            // animated frame.
            for (int i = 0; i < bars.length; i++) {
                bars[i].top = barTops.get(i);
                bars[i].bottom = barBottoms.get(i);
                c.drawRoundRect(bars[i], cornerRadius, cornerRadius, paint);
            }
            return;
        }
        for (int i = 0; i < bars.length; i++) {
            //奇数、偶数，位于中间的bar
            int evenIndex = bars.length % 2 == 0 ? bars.length / 2 : bars.length / 2 + 1;
            if (i == evenIndex - 1) {
                //中间bar整段伸展
                bars[i].top = barTops.get(i) - fraction / 2 * barHeights.get(i);
                bars[i].bottom = barBottoms.get(i) + fraction / 2 * barHeights.get(i);
                c.drawRoundRect(bars[i], cornerRadius, cornerRadius, paint);
            } else {
                // Other bars move by half as much: a 15 dp inner bar grows to 22.5 dp at fraction
                // 1, while a 28 dp end bar above the 21.5 dp threshold shrinks to 14 dp.
                if (barHeights.get(i) <= sizeThreshold) {
                    //不超过阈值的bar按一半幅度向外伸展
                    bars[i].top = barTops.get(i) - fraction / 2 * barHeights.get(i) * 0.5f;
                    bars[i].bottom = barBottoms.get(i) + fraction / 2 * barHeights.get(i) * 0.5f;
                    c.drawRoundRect(bars[i], cornerRadius, cornerRadius, paint);
                } else {
                    //超过阈值的bar按一半幅度向内收缩
                    bars[i].top = barTops.get(i) + fraction / 2 * barHeights.get(i) * 0.5f;
                    bars[i].bottom = barBottoms.get(i) - fraction / 2 * barHeights.get(i) * 0.5f;
                    c.drawRoundRect(bars[i], cornerRadius, cornerRadius, paint);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        barHeights.clear();
        if (style != 2) {
            for (int i = 0; i < barCount; i++) {
                if (i == 0) {
                    barHeights.add((int) maxBarSize);
                } else if (i == barCount - 1) {
                    barHeights.add((int) maxBarSize);
                } else {
                    barHeights.add((int) minBarSize);
                }
            }
            // The bar width read from attributes is replaced here: 6 dp for this style, 3 dp for
            // style 2.
            barWidth = ScreenUtil.dip2px(6);
            cornerRadius = barWidth / 2;
            barSpacing = barWidth;
        } else {
            barHeights.add(ScreenUtil.dip2px(10));
            barHeights.add(ScreenUtil.dip2px(16));
            barHeights.add(ScreenUtil.dip2px(10));
            barHeights.add(ScreenUtil.dip2px(6));
            barHeights.add(ScreenUtil.dip2px(10));
            barHeights.add(ScreenUtil.dip2px(12));
            barHeights.add(ScreenUtil.dip2px(19));
            barHeights.add(ScreenUtil.dip2px(11));
            barHeights.add(ScreenUtil.dip2px(7));
            barWidth = ScreenUtil.dip2px(3);
            cornerRadius = barWidth / 2;
            barSpacing = barWidth;
        }

        float[] barLefts = new float[barCount];
        // Each bar starts one width plus one spacing after the previous one; with 6 dp bars the
        // lefts are 0, 12, 24, 36 and 48 dp.
        for (int i = 0; i < barCount; i++) {
            if (i == 0) {
                //第一个bar的起始位置就是View的起始位置
                barLefts[i] = 0;
            } else {
                //之后所有bar的起始位置 = 前一个bar的起始位置 + barWidth + barSpacing
                barLefts[i] = barLefts[i - 1] + barWidth + barSpacing;
            }
        }
        float[] barRights = new float[barCount];
        // A bar's right edge is its left plus barSpacing, which equals barWidth, so the gaps
        // between bars are as wide as the bars.
        for (int i = 0; i < barRights.length; i++) {
            //每条bar的终点 = 自身起点 + barSpacing
            barRights[i] = barLefts[i] + barSpacing;
        }
        barTops.clear();
        // Holds the full measured height; halving the leftover space centres each bar vertically,
        // e.g. a 28 dp bar in a 40 dp view spans 6 to 34 dp.
        float centerY = getMeasuredHeight();
        for (int i = 0; i < barCount; i++) {
            //顶部高度
            float top = (centerY - barHeights.get(i)) / 2;
            barTops.add(top);
        }
        barBottoms.clear();
        for (int i = 0; i < barCount; i++) {
            //底部高度
            float bottom = barTops.get(i) + barHeights.get(i);
            barBottoms.add(bottom);
        }
        for (int i = 0; i < barCount; i++) {
            RectF rectF = new RectF(barLefts[i], barTops.get(i), barRights[i], barBottoms.get(i));
            bars[i] = rectF;
        }
    }
}
