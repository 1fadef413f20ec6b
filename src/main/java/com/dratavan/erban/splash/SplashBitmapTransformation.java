/*
 * A Glide bitmap transformation that cuts the source down to outWidth by outHeight. Extra height
 * is removed from the top; if there is none, extra width is split evenly between the two sides.
 * All instances are equal and share one cache key, so Glide can reuse cached results.
 */
package com.dratavan.erban.splash;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class SplashBitmapTransformation extends BitmapTransformation {

    private static final byte[] cacheKey = "com.dratavan.erban.other.SplashBitmapTransformation".getBytes(Key.CHARSET);

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SplashBitmapTransformation;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                               int outWidth, int outHeight) {
        //图片切割
        int horCropPadding = toTransform.getWidth() - outWidth;
        int vercropPadding = toTransform.getHeight() - outHeight;
        int x = horCropPadding / 2;
        // Example: a 1080x2400 source for 1080x2000 has a padding of 400 and keeps rows 400 to
        // 2400. A 1200x2000 source instead starts at x 60. A source no larger than the output is
        // returned unchanged.
        if (vercropPadding > 0) {
            toTransform = Bitmap.createBitmap(toTransform, 0, vercropPadding,
                    outWidth,
                    outHeight);
        } else if (x > 0) {
            toTransform = Bitmap.createBitmap(toTransform, x, 0,
                    outWidth,
                    outHeight);
        }
        return toTransform;
    }

    @Override
    public int hashCode() {
        return 2083483104;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(cacheKey);
    }
}
