/*
 * Image view that paints a circular progress ring behind its image. setProgress clamps and stores
 * a value and requests a redraw, and onDraw turns progress over maxProgress into an arc running
 * clockwise from the top over a full background circle.
 */
package com.dratavan.erban.audio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.netease.nim.uikit.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;

public class PlayLoadingImageView extends AppCompatImageView {
    RectF arcRect;
    private long progress;
    private long maxProgress = 1000;
    private int progressColor;
    private int backgroundColor;
    private Paint paint;
    /**
     * 圆环宽度
     */
    private int strokeWidth;
    private float rectInsetX;
    private float rectInsetY;

    public PlayLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = UIUtil.dip2px(context, 2.0);
        //矩形
        arcRect = new RectF();
        //画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        //非封闭
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        int arcColor = context.getResources().getColor(R.color.white);
        //进度颜色
        progressColor = context.getResources().getColor(com.xinyue.bandianplanet.R.color.color_32ECD9);
        //背景颜色
        backgroundColor = context.getResources().getColor(com.xinyue.bandianplanet.R.color.color_F2F4F4);
        // Insetting by half the stroke keeps the centred stroke inside the view bounds.
        rectInsetX = strokeWidth / 2f;
        rectInsetY = strokeWidth / 2f;
    }

    public void setProgress(long progress, long maxProgress) {
        if (progress > maxProgress) {
            progress = maxProgress;
        } else if (progress < 0) {
            progress = 0;
        }
        // Values within 500 of the total count as done: with max 1000, progress 600 is drawn as
        // 1000 while 400 stays; a total of 500 or less makes every value full.
        if ((maxProgress - progress) <= 500) {
            //距离最大值不超过500时按最大值处理
            progress = maxProgress;
        }
        // Redraws only when a value actually changed.
        if (progress != this.progress || maxProgress != this.maxProgress) {
            this.progress = progress;
            this.maxProgress = maxProgress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //设置矩形距离ImageView边距
        arcRect.set(rectInsetX, rectInsetY, getWidth() - rectInsetX, getHeight() - rectInsetY);
        paint.setColor(backgroundColor);
        //背景大圆环
        float radius = (getWidth() - strokeWidth) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(progressColor);
        //主要圆环
        int sweepAngle = 0;
        if (maxProgress > 0) {
            // Multiplying in long before dividing keeps precision: 250 of 1000 gives 90 degrees; a
            // total of 0 or less leaves no arc.
            sweepAngle = (int) (progress * 360L / maxProgress);
        }
        canvas.drawArc(arcRect, -90, sweepAngle, false, paint);
        // The image is drawn last, over the ring.
        super.onDraw(canvas);
    }
    public void setMaxProgress(long maxProgress) {
        // No redraw here; the new total shows on the next draw.
        this.maxProgress = maxProgress;
    }
}
