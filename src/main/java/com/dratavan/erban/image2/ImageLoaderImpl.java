/*
 * Glide-backed ImageEngine for the PictureSelector library, kept as one lazily created instance.
 * Each load call first checks the context with ActivityCompatHelper.assertValidRequest and returns
 * without loading when the check fails. Otherwise it hands the url to Glide with call-specific
 * sizing. pauseRequests and resumeRequests forward straight to Glide for that context, without the
 * check.
 */
package com.dratavan.erban.image2;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.xinyue.bandianplanet.R;

import com.luck.picture.lib.engine.ImageEngine;

public class ImageLoaderImpl implements ImageEngine {

    /**
     * Private so the only instance comes from getInstance.
     */
    private ImageLoaderImpl() {
    }

    /**
     * The holder class is initialized on first access to INSTANCE, so the instance is created
     * once, on the first getInstance call.
     */
    private static final class SingletonHolder {
        static final ImageLoaderImpl INSTANCE = new ImageLoaderImpl();
    }

    public static ImageLoaderImpl getInstance() {
        return ImageLoaderImpl.SingletonHolder.INSTANCE;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!com.luck.picture.lib.utils.ActivityCompatHelper.assertValidRequest(context)) return;
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!com.luck.picture.lib.utils.ActivityCompatHelper.assertValidRequest(context)) return;
        Glide.with(context)
                .load(url)
                .override(maxWidth, maxHeight)
                .into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!com.luck.picture.lib.utils.ActivityCompatHelper.assertValidRequest(context)) return;
        // Requests 180×180 scaled by 0.5, so about 90×90 is decoded, then center-cropped with 8px
        // rounded corners, using the library's placeholder drawable.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!com.luck.picture.lib.utils.ActivityCompatHelper.assertValidRequest(context)) return;
        // Grid cells load at 200×200, center-cropped, with the same placeholder as album covers.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
