/*
 * Animates one prize icon over about 45 frames. It starts at the horizontal center, 150 px above
 * the bottom, and steps toward a random target in the upper half. Its scale grows from 0 to 1 and
 * its alpha rises from 6 in steps of 10.
 */
package com.dratavan.erban.treasure_box.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * 奖励精灵
 */
public class PrizeSprite {
    private float x;
    private float y;
    private double targetX;
    private double targetY;
    private double stepX;
    private double stepY;
    private Bitmap bitmap;
    private float scale = 0f;
    private double frameCount = 45;
    private double scaleStep;
    private long startTime;
    private int alpha = 6;
    private Matrix matrix;
    private Paint paint;

    public PrizeSprite(Bitmap bitmap, int canvasWidth, int canvasHeight) {
        this.matrix = new Matrix();
        this.paint = new Paint();
        this.bitmap = bitmap;
        x = canvasWidth / 2;
        //中奖图标出生位置
        y = canvasHeight - 150;
        //x轴和y轴的移动目标，每一次draw() 进行移动就会逐渐接近目标值
        targetX = Math.random() * (canvasWidth - this.bitmap.getWidth());
        // The target lies in the upper half, less half the bitmap height, so with a canvas height
        // of 1000 and a bitmap 100 high, targetY falls in [0, 450).
        targetY = Math.random() * (canvasHeight / 2 - this.bitmap.getHeight() / 2);
        stepX = (targetX - x) / frameCount;
        stepY = (targetY - y) / frameCount;
        // With frameCount 45, each step is 1/45 of the scale and of the distance to the target.
        scaleStep = 1f / frameCount;
        startTime = System.currentTimeMillis();
    }

    public void draw(android.graphics.Canvas canvas) {
        matrix.reset();
        matrix.preTranslate(x, y);
        // x advances only while the target is still ahead in the step's direction. y moves only
        // while the target is above, so a target at or below the start keeps y fixed.
        if (stepX > 0 && targetX > x || stepX < 0 && targetX < x) {
            x += stepX;
        }
        if (targetY < y) {
            y += stepY;
        }
        // Once scale reaches 1, no scaling is applied and the bitmap draws at full size.
        if (scale < 1.0f) {
            matrix.preScale(scale, scale);
            scale += scaleStep;
        }
        // alpha takes the values 6, 16, and so on up to 246 over 25 frames; after that, alpha is
        // 256 and the paint keeps 246.
        if (alpha < 256) {
            paint.setAlpha(alpha);
            alpha += 10;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public long getStartTime() {
        return startTime;
    }
}
