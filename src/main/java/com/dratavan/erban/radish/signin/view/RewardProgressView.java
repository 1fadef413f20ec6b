/*
 * Draws a thin horizontal bar for the daily sign-in progress, between 2dp and 7dp from the top of
 * the view. For progress 2–5, the left part up to a cut-off x is white, the right part is
 * color_A98AFF, and a white circle is drawn at the cut-off. For progress 1, the whole bar is
 * color_A98AFF with no circle. setProress stores the step and calls invalidate so the bar is
 * redrawn.
 */
package com.dratavan.erban.radish.signin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_library.utils.DensityUtil;

/**
 * 说明：每日签到的进度条
 */
public class RewardProgressView extends View {

    private Paint paint;

    private int progressColor;
    private int backgroundColor;
    private int topOffset;
    private int bottomOffset;
    private int progress = 1;  // 1~5：1 时整条为底色，2~5 依次填充到 1/6、1/2、5/6、全部宽度

    public RewardProgressView(Context context) {
        this(context, null);
    }

    public RewardProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        topOffset = DensityUtil.dip2px(context, 2.0);
        bottomOffset = DensityUtil.dip2px(context, 7.0);
        progressColor = context.getResources().getColor(R.color.color_A98AFF);
        backgroundColor = Color.WHITE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress == 1) {
            paint.setColor(progressColor);
            canvas.drawRect(0, topOffset, getWidth(), bottomOffset, paint);
        } else {
            // Any progress other than 1–5 leaves the offset at 0, which paints the whole bar in
            // progressColor plus a white circle at the left edge.
            int offset = 0;
            if (progress == 2) {
                offset = getWidth() / 6;
            } else if (progress == 3) {
                offset = getWidth() / 2;
            } else if (progress == 4) {
                // Multiplying before dividing keeps integer precision. For example, a width of 300
                // gives 5*300/6 = 250.
                offset = 5 * getWidth() / 6;
            } else if (progress == 5) {
                offset = getWidth();
            }

            paint.setColor(backgroundColor);
            canvas.drawRect(0, topOffset, offset, bottomOffset, paint);
            paint.setColor(progressColor);
            canvas.drawRect(offset, topOffset, getWidth(), bottomOffset, paint);
            paint.setColor(backgroundColor);
            // The circle is centred on the view's vertical middle and its radius is half the view
            // height, independent of topOffset and bottomOffset.
            int half = getHeight() / 2;
            canvas.drawCircle(offset, half, half, paint);
        }
    }

    public void setProress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
