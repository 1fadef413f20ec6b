/*
 * Image span that shows a placeholder drawable in a TextView and swaps in an image fetched by
 * Glide from a URL. A constructor sets the placeholder bounds and starts the request. When the
 * request completes, the listener replaces the drawable field that getDrawable returns, sets new
 * bounds and asks the TextView to redraw. There are two load paths: one sizes the result from its
 * pixel height in 15-unit steps, and the other keeps the width and height the caller gives and can
 * overlay a text label. The loading flag blocks a second request while one is in flight, and the
 * TextView is held only weakly.
 */
package com.dratavan.erban.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_library.utils.DisplayUtil;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.lang.ref.WeakReference;

public class GlideImageSpan extends ImageSpan {

    private String url;
    /**
     * Weak so that a pending request does not keep the TextView, and through it its activity,
     * alive; every use checks for null.
     */
    private WeakReference<TextView> textViewRef;
    private int width;
    private int height;
    /**
     * True from the start of a request until its success or failure callback; it stops overlapping
     * loads.
     */
    private boolean loading;
    /**
     * The drawable that is actually drawn and measured. It starts as the placeholder and is
     * replaced when an image arrives, which is why getDrawable is overridden to return it.
     */
    private Drawable drawable;
    /**
     * Optional label that applyText draws over the loaded image; only the constructor with a text
     * argument sets it.
     */
    private String text;

    public GlideImageSpan(Drawable b) {
        super(b);
        drawable = b;
    }

    /**
     * Places the drawable vertically by translating the canvas. The one-drawable constructors keep
     * ImageSpan's default ALIGN_BOTTOM, which here centers the image on the text instead of
     * resting it on the line bottom.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        if (b == null) return;
        // Saved so that the translation below does not carry over into later text drawing; it is
        // restored after the draw.
        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The default offset puts the drawable's bottom edge on the line's bottom.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ImageSpan.ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == ImageSpan.ALIGN_BOTTOM) {
            // 需要把 绘制的原点 从左下角(bottom) 移动到原文字的中心
            transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        }
        // Example for the centered case: baseline y = 100, ascent = -30 and descent = 8 give a
        // text middle of (108 + 70) / 2 = 89, so a 40 px tall image gets transY = 89 - 20 = 69.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * Reports the span width. When font metrics are requested, it also reshapes the line so the
     * image sits centered with a quarter-font margin. Example: font height 40 and image height 40
     * give marginTop 10, so ascent = top = -30, and marginBottom = 20 - 10 = 10 for both bottom
     * and descent.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d != null) {
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int imageHeight = rect.bottom - rect.top;
                int marginTop = fontHeight / 4;
                fm.ascent = -imageHeight / 2 - marginTop;
                fm.top = fm.ascent;
                int marginBottom = imageHeight / 2 - fontHeight / 4;
                fm.bottom = marginBottom;
                fm.descent = marginBottom;
            }
            // The width is the right edge of the bounds, so the bounds must start at x = 0, as
            // every setBounds call here does.
            return rect.right + DisplayUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), 3); //图片的后面要留有一点空白
        }
        // With no drawable, the span takes no horizontal space.
        return 0;
    }

    /**
     * The placeholder is 55 dp wide before the load; the unsized load path later resets the bounds
     * from the fetched image.
     */
    public GlideImageSpan(Drawable drawable, TextView textView, String url) {
        super(drawable);
        this.url = url;
        textViewRef = new WeakReference<>(textView);
        this.drawable = drawable;
        getDrawable().setBounds(0, 0, UIUtil.dip2px(textView.getContext(), 55), height);
        loadImage();
    }

    /**
     * Only an Activity context can report that it is destroyed; any other context counts as alive.
     */
    private boolean isActivityDestroyed(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isDestroyed();
        }
        return false;
    }

    private void loadImage() {
        // The guards run in order: skip if a load is in flight, the URL is empty, the TextView is
        // gone, or its activity is destroyed.
        if (loading) return;
        if (TextUtils.isEmpty(url)) return;
        if (textViewRef.get() == null) return;
        if (isActivityDestroyed(textViewRef.get().getContext())) {
            return;
        }
        try {
            loading = true;
            // submit() runs the request without a view target, so the result reaches the span only
            // through this listener.
            GlideApp.with(textViewRef.get())
                    .asDrawable()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate()
                    .dontTransform()
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            loading = false;
                            // Returning false lets Glide continue its normal failure handling; the
                            // placeholder drawable stays in place.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model,
                                                       Target<Drawable> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            loading = false;

                            TextView textView = textViewRef.get();
                            if (textView == null || drawable == null) {
                                // Returning true marks the resource as handled, so no target
                                // receives it.
                                return true;
                            }

                            Drawable applyDrawable = applyText(textView, drawable);
                            GlideImageSpan.this.drawable = applyDrawable;

                            int minimumHeight = applyDrawable.getMinimumHeight();
                            // Treats the image as drawn on a 15-unit height grid: d is the source
                            // pixels per unit, floored at 1 so that images shorter than 15 px do
                            // not divide by zero.
                            int d = Math.max(1, minimumHeight / 15); //一个像素代表的像素数
                            int dpWidth;
                            int dpHeight;

                            // Example: a 120 x 45 px image gives d = 3, a width of 40 dp and,
                            // since 45 % 15 == 0, a height of 15 dp; an image 34 px tall gives d =
                            // 2 and a height of 17 dp.
                            dpWidth = applyDrawable.getIntrinsicWidth() / d;
                            dpHeight = minimumHeight % 15 == 0 ? 15 : 17;
                            GlideImageSpan.this.drawable.setBounds(0, 0,
                                    UIUtil.dip2px(textView.getContext(), dpWidth),
                                    UIUtil.dip2px(textView.getContext(), dpHeight));
                            // postInvalidate works from a non-UI thread, so the redraw request
                            // works whichever thread delivers the callback.
                            textView.postInvalidate();
                            return true;
                        }
                    })
                    .submit();
        } catch (Exception e) {
            // A failure while building or submitting the request clears the flag so that it does
            // not stay set.
            loading = false;
            e.printStackTrace();
        }
    }

    /**
     * Caller-sized constructor: both the placeholder and the loaded image use width and height in
     * pixels.
     */
    public GlideImageSpan(Drawable drawable, TextView textView, String url, int width, int height) {
        super(drawable);
        this.url = url;
        textViewRef = new WeakReference<>(textView);
        this.width = width;
        this.height = height;
        this.drawable = drawable;
        getDrawable().setBounds(0, 0, width, height);
        loadImageWithSize();
    }

    private void loadImageWithSize() {
        if (loading) return;
        if (TextUtils.isEmpty(url)) return;
        if (textViewRef.get() == null) return;
        if (isActivityDestroyed(textViewRef.get().getContext())) {
            return;
        }
        try {
            loading = true;
            // override asks Glide to decode at width x height, which matches the bounds applied
            // again after loading.
            GlideApp.with(textViewRef.get())
                    .asDrawable()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate()
                    .dontTransform()
                    .override(width, height)
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            loading = false;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model,
                                                       Target<Drawable> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            loading = false;
                            TextView textView = textViewRef.get();
                            if (textView == null || drawable == null) {
                                return true;
                            }

                            Drawable applyDrawable = applyText(textView, drawable);
                            GlideImageSpan.this.drawable = applyDrawable;
                            // The bounds here are the caller's size and are not derived from the
                            // image as in loadImage.
                            GlideImageSpan.this.drawable.setBounds(0, 0, width, height);
                            textView.postInvalidate();
                            return true;
                        }
                    })
                    .submit();
        } catch (Exception e) {
            loading = false;
            e.printStackTrace();
        }
    }

    /**
     * Same as the sized constructor, but it also stores a label that applyText draws over the
     * loaded image. The text must be set before loadImageWithSize runs, as it is here.
     */
    public GlideImageSpan(Drawable drawable, TextView textView, String url, String text, int width, int height) {
        super(drawable);
        this.text = text;
        this.url = url;
        textViewRef = new WeakReference<>(textView);
        this.width = width;
        this.height = height;
        this.drawable = drawable;
        getDrawable().setBounds(0, 0, width, height);
        loadImageWithSize();
    }

    /**
     * With non-empty text, stacks a TextDrawable over the image in a LayerDrawable; otherwise it
     * returns the image unchanged. The label is centered between a 15 dp leading area and a 6 dp
     * trailing area, then moved 1 dp to the right. Example at density 2 with a 120 px wide image:
     * (120 - 30 - 12) / 2 = 39, plus 30 + 2, gives x = 71.
     */
    private Drawable applyText(TextView textView, Drawable drawable) {
        if (!TextUtils.isEmpty(text)) {
            float padding = DensityUtils.dip2px(textView.getContext(), 1);
            float paddingLeft = (drawable.getIntrinsicWidth()
                    - DensityUtils.dip2px(textView.getContext(), 15) - DensityUtils.dip2px(textView.getContext(), 6)) / 2F;
            paddingLeft += DensityUtils.dip2px(textView.getContext(), 15) + padding;
            int textSize = DensityUtils.dip2px(textView.getContext(), 10);
            // Positions come from the image's intrinsic size, and TextDrawable ignores its bounds,
            // so the label does not scale with the layer's bounds.
            Drawable textDrawable = new TextDrawable(text, paddingLeft, drawable.getIntrinsicHeight(), textSize);
            Drawable[] layers = {drawable, textDrawable};
            drawable = new LayerDrawable(layers);
        }
        return drawable;
    }
}
