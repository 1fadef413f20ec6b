/*
 * An ImageView that draws its picture clipped either to a circle (type 0) or to a rounded
 * rectangle (type 1), and draws nothing for any other type; onDraw never calls ImageView's own
 * drawing. The source bitmap comes from a raw resource attribute or, when a drawable is set, from
 * rendering that drawable during onMeasure. onMeasure also stores the measured size in fields that
 * onDraw reads, so drawing relies on a prior measure pass. Padding affects the measured size only;
 * images are drawn from the top-left corner.
 */
package com.dratavan.erban.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.dratavan.erban.StyleableAttrs;

import java.io.IOException;
import java.io.InputStream;

public class RectRoundImageView extends ImageView {
    private Bitmap sourceBitmap;
    private int radius = 8;
    private int type;
    private int measuredWidth;
    private int measuredHeight;

    public RectRoundImageView(Context context) {
        this(context, null);
    }

    public RectRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectRoundImageView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.RectRoundImageView, defaultStyle, 0);
        int size = typedArray.getIndexCount();
        // Only attributes set in XML are visited, so without the radius attribute the field
        // default of 8 pixels stays.
        for (int i = 0; i < size; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == 0) {
                this.radius = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, getResources().getDisplayMetrics()));
            } else if (attr == 1) {
                InputStream inputStream = getResources().openRawResource(typedArray.getResourceId(attr, 0));
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inTempStorage = new byte[102400];
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                // Decodes at a quarter of each dimension, so 800×600 becomes 200×150, in RGB_565,
                // which has no alpha channel; any transparency in the resource is lost.
                options.inSampleSize = 4;
                this.sourceBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                try { inputStream.close(); } catch (IOException ignored) { }
            } else if (attr == 2) {
                this.type = typedArray.getInt(attr, 0);
            }
        }
        setScaleType(ScaleType.CENTER_CROP);
        typedArray.recycle();
    }


    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Renders the drawable at its intrinsic size and keeps alpha unless the drawable reports
        // itself opaque. A drawable without a positive intrinsic width and height, such as a plain
        // colour, makes createBitmap throw.
        Bitmap createBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return createBitmap;
    }


    private Bitmap toCircleBitmap(Bitmap drawable, int drawableWidth) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap createBitmap = Bitmap.createBitmap(drawableWidth, drawableWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // The filled circle is the mask, and SRC_IN then keeps bitmap pixels only where the circle
        // is opaque. The bitmap is drawn unscaled at the origin, so the caller passes one already
        // drawableWidth square. With 120, the circle's centre and radius are both 60.
        canvas.drawCircle((float) (drawableWidth / 2), (float) (drawableWidth / 2), (float) (drawableWidth / 2), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(drawable, 0.0f, 0.0f, paint);
        return createBitmap;
    }



    /**
     * The mask colour matters only for its alpha. The layer saved with the SRC_IN paint is
     * composited onto the mask at restore, clipping the image to the rounded rectangle. The image
     * is stretched to width×height, not cropped.
     */
    Bitmap toRoundBitmap(int width, int height, Bitmap bitmap, float radius) {
        Drawable bitmapDrawable = new BitmapDrawable(bitmap);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        RectF rectF = new RectF(0.0f, 0.0f, (float) width, (float) height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        bitmapDrawable.setBounds(0, 0, width, height);
        canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);
        bitmapDrawable.draw(canvas);
        canvas.restore();
        return createBitmap;
    }


    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getmRadius() {
        return this.radius;
    }

    public void setmRadius(int radius) {
        this.radius = radius;
    }

    /**
     * Rebuilds sourceBitmap on every measure. AT_MOST caps bitmap plus padding. Non-exact modes
     * read sourceBitmap, so a drawable or the source attribute must exist.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getDrawable() != null) {
            // Rendered from the drawable at every measure, replacing any bitmap decoded from the
            // raw resource attribute.
            this.sourceBitmap = drawableToBitmap(getDrawable());
        }
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            this.measuredWidth = size;
        } else {
            // Example: a 200-pixel bitmap with 10 pixels of padding on each side needs 220; under
            // AT_MOST 180 the width becomes 180, and under UNSPECIFIED it stays 220.
            int width = (getPaddingLeft() + getPaddingRight()) + this.sourceBitmap.getWidth();
            if (mode == MeasureSpec.AT_MOST) {
                this.measuredWidth = Math.min(width, size);
            } else {
                this.measuredWidth = width;
            }
        }
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        int size2 = MeasureSpec.getSize(heightMeasureSpec);
        if (mode2 == MeasureSpec.EXACTLY) {
            this.measuredHeight = size2;
        } else {
            int height = (getPaddingTop() + getPaddingBottom()) + this.sourceBitmap.getHeight();
            if (mode2 == MeasureSpec.AT_MOST) {
                this.measuredHeight = Math.min(height, size2);
            } else {
                this.measuredHeight = height;
            }
        }
        // Replaces the size set by super.onMeasure with the values just stored for onDraw.
        setMeasuredDimension(this.measuredWidth, this.measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (this.type) {
            case 0:
                int min = Math.min(this.measuredWidth, this.measuredHeight);
                if (this.sourceBitmap != null) {
                    // Scaled to a min×min square without filtering, so a non-square image is
                    // squashed rather than cropped. The scaled copy replaces sourceBitmap until
                    // the next measure. The circle sits at the top-left, so in a wide view it hugs
                    // the left edge.
                    this.sourceBitmap = Bitmap.createScaledBitmap(this.sourceBitmap, min, min, false);
                    canvas.drawBitmap(toCircleBitmap(this.sourceBitmap, min), 0.0f, 0.0f, null);
                    return;
                }
                return;
            case 1:
                // Type 1 has no null check, so it needs a source bitmap from the drawable or from
                // the raw attribute.
                canvas.drawBitmap(toRoundBitmap(this.measuredWidth, this.measuredHeight, this.sourceBitmap, (float) this.radius), 0.0f, 0.0f, null);
                return;
            default:
                return;
        }
    }
}
