/*
 * Lays a row of images side by side with partial overlap and centres the row in a fixed width and
 * height box. The constructor loads only when more than one path is given. loadBitmaps reads the
 * first file's dimensions to choose one target size, derives an overlap ratio that fits the row
 * into the width, and loads each path at that size through Glide. Each bitmap is stored with a
 * slot rectangle from createRect. draw paints the stored bitmaps in list order, shifted by the
 * centring offsets, so later images sit on top of earlier ones.
 */
package com.dratavan.erban.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.xchat_android_library.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class BitmapStackDrawable extends Drawable {

    private int width;
    private int height;
    private float overlapRatio;
    private List<StackItem> items;
    private int offsetX;
    private int offsetY;

    private List<String> paths;
    private Paint paint;
    private Context context;

    BitmapStackDrawable(Context context, List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;
        this.context = context;

        if (paths.size() > 1) {
            loadBitmaps();
        }
    }

    private void loadBitmaps() {
        items = new ArrayList<>();

        int size = paths.size();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the first file's width and height without decoding pixels; every image is
        // then requested at the size derived from these.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(0), options);

        int targeHeight = DensityUtil.dpToPx(context, 35f);

        // Height is 35dp in pixels, capped at the source height, and width keeps the source aspect
        // ratio: a 120x80 source with 35dp equal to 70px gives 70 high and 105 wide.
        targeHeight = targeHeight > options.outHeight ? options.outHeight : targeHeight;

        int targetWidth = (int) (targeHeight / (options.outHeight + 0.0f) * options.outWidth);

        overlapRatio = 0.5f;

        //如果超出了宽度
        if ((int)((size / 2.0f) + 0.5f) * targetWidth > width) {
            overlapRatio = (((width - targetWidth) / (size - 1) + 0.0f) / targetWidth);
        }

        for (int i = 0; i < size; i++) {
            Future<Bitmap> bitmapFutureTarget = GlideApp.with(context).asBitmap().dontAnimate().dontTransform()
                    .override(targetWidth, targeHeight).load(paths.get(i)).submit();

            Bitmap bitmap = null;

            try {
                // Blocks the calling thread until the bitmap arrives. A failed load is printed and
                // skipped, but the slot still uses index i, so its place in the row stays empty.
                bitmap = bitmapFutureTarget.get();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bitmap == null) {
                continue;
            }

            StackItem item = new StackItem(bitmap, createRect(bitmap, i));

            items.add(item);
        }

        // Centres the row horizontally: with the numbers above, (250 - 100 * (1 + 4 * 0.37)) / 2
        // gives 1.
        offsetX = (int) ((width - (targetWidth * (1 + (size - 1) * overlapRatio))) / 2);
        offsetY = (height - targeHeight) / 2;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            canvas.drawBitmap(items.get(i).bitmap, offsetX + items.get(i).bounds.left, offsetY + items.get(i).bounds.top, paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    private Rect createRect(Bitmap bitmap, int position) {
        Rect bounds = new Rect();
        // Each image starts at position times the overlap ratio times its own width from the left;
        // all share top 0 and the vertical offset applied in draw.
        bounds.left = (int) (position * overlapRatio * bitmap.getWidth());
        bounds.top = 0;
        bounds.right = bounds.left + bitmap.getWidth();
        bounds.bottom = bitmap.getHeight();

        return bounds;
    }

    private class StackItem {
        private Bitmap bitmap;
        private Rect bounds;

        StackItem(Bitmap bitmap, Rect bounds) {
            this.bitmap = bitmap;
            this.bounds = bounds;
        }
    }
}
