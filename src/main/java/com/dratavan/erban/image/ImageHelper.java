/*
 * Loads network images into ImageViews through GlideApp, optionally adding a size suffix to http
 * URLs first. The public load methods fill in defaults such as the size, the resize form and the
 * default_cover drawable, then go through loadWithOptions to loadInternal. loadInternal skips the
 * load and shows the error drawable when there is no context or the Activity is already destroyed.
 * The size suffix comes from buildResizedUrl and is added only when a positive size is given.
 */
package com.dratavan.erban.image;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nim.uikit.support.glide.GlideRequest;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.magicindicator.builtin.DimenUtil;

public class ImageHelper {
    /**
     * Starts at 100 and becomes 50dp in pixels once initSize is called, so loadDefault requests a
     * different size before and after that call.
     */
    private static int defaultSize = 100;

    public static void initSize(Context context) {
        defaultSize = DimenUtil.dip2px(context, 50.0);
    }

    //填充整个ImageView
    public static void loadFitXY(ImageView imageView, String url) {
        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // Passes size -1, so the URL is loaded without a size suffix; with crop true, the noCrop
        // path adds dontAnimate.
        loadWithCrop(imageView, url, true);
    }

    public static void loadNoCrop(ImageView imageView, String url) {
        loadWithCrop(imageView, url, false);
    }

    //设置Image为默认大小
    public static void loadDefault(ImageView imageView, String url) {
        // showbanniu true asks for the square form with both width and height set to defaultSize.
        loadCustom(imageView, url, defaultSize, true, false);
    }

    public static void loadSized(ImageView imageView, String url, int size) {
        // showbanniu false gives the width-only suffix, so the server keeps the image's aspect
        // ratio.
        loadCustom(imageView, url, size, false, false);
    }

    private static boolean isActivityDestroyed(Context context) {
        // Only Activity contexts can count as destroyed; an application context or a wrapper
        // around an Activity always passes this check.
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    public static void loadWithCrop(ImageView imageView, String url, boolean crop) {
        loadCustom(imageView, url, -1, false, crop);
    }


    public static void loadCustom(ImageView imageView, String url, int size, boolean showbanniu, boolean noCrop) {
        loadWithOptions(imageView, url, size, showbanniu, R.drawable.default_cover, R.drawable.default_cover, noCrop, null);
    }


    public static void loadWithOptions(ImageView imageView, String url, int size, boolean showbanniu, int placeholder, int errorDrawble, boolean noCrop, RequestOptions options, com.bumptech.glide.load.resource.bitmap.BitmapTransformation... transformations) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        loadInternal(context, imageView, url, size, showbanniu, placeholder, errorDrawble, noCrop, options, transformations);
    }

    public static void loadInternal(Context context, ImageView imageView, String url, int size, boolean showbanniu, int placeholder, int errorDrawble, boolean noCrop, RequestOptions options, com.bumptech.glide.load.resource.bitmap.BitmapTransformation... transformations) {
        if (imageView == null) {
            return;
        }
        // Both early exits show the error drawable right away instead of leaving the view's old
        // content, and no Glide request is started.
        if (context == null) {
            imageView.setImageResource(errorDrawble);
            return;
        }
        // Glide refuses to start a load for a destroyed Activity, so this check avoids that
        // exception.
        if (isActivityDestroyed(context)) {
            imageView.setImageResource(errorDrawble);
            return;
        }

        // Size 0 or below leaves the URL untouched; for example, loadWithCrop passes -1.
        String urlWithSize = size > 0 ? buildResizedUrl(url, showbanniu, size) : url;

        GlideRequest<android.graphics.drawable.Drawable> request = GlideApp.with(context)
                .load(urlWithSize)
                .placeholder(placeholder);
        // Transformations are set before options are applied, so options that carry their own
        // transformation override these.
        if (transformations != null && transformations.length > 0) {
            request = request.transforms(transformations);
        }

        if (options != null) {
            request = request.apply(options);
        }

        // Both branches use errorDrawble as the error drawable. noCrop only adds dontAnimate.
        if (noCrop) {
            request.dontAnimate().error(errorDrawble).into(imageView);
        } else {
            request.error(errorDrawble).into(imageView);
        }
    }

    //为网络图片地址追加缩放参数
    public static String buildResizedUrl(String url, boolean showbanniu, int size) {
        // Empty or null input returns an empty string, never null, so callers can build on the
        // result.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            // The "http" prefix check also matches https; local paths and other schemes come back
            // unchanged with no size suffix.
            if (!url.startsWith("http")) {
                return url;
            }

            StringBuilder builder = new StringBuilder(url);

            // Without a query string, "?imageslim" starts one; with an existing query, only the
            // "|imageView2..." part is appended to it. For example, showbanniu true and size 100
            // on a URL with no '?' gives "?imageslim|imageView2/1/w/100/h/100".
            if (!url.contains("?")) {
                builder.append("?imageslim");
            }

            if (showbanniu) {
                builder.append("|imageView2/1/w/").append(size)
                        .append("/h/").append(size);
            } else {
                builder.append("|imageView2/2/w/").append(size);
            }

            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when appending throws; the caller then gets the original URL without a
        // suffix.
        return url;
    }

    public static String buildResizedUrlDefault(String url, int size) {
        // Always uses the width-only form.
        return buildResizedUrl(url, false, size);
    }


}
