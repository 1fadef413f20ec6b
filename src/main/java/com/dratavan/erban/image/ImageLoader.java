/*
 * Loads images into ImageViews through GlideApp, with one static method for each use: avatars,
 * banners, covers, thumbnails, blurred and rounded images, GIFs, local files, and an RxJava
 * Single. Many methods first add a resize suffix, but only to URLs from the image host named in
 * the code. The rule is: add "?imageslim" when there is no query yet, then
 * "|imageView2/1/w/W/h/H". Most loads bind to the application context, so they are not cancelled
 * when an Activity stops. Methods that bind to the given context first check isContextDestroyed.
 * Many wrappers only fill in a default drawable, size or radius and then pass the call to a shared
 * loader.
 */
package com.dratavan.erban.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.utils.BlurTransformation;
import com.dratavan.xchat_android_library.utils.DensityUtil;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.io.File;

public class ImageLoader {

    /**
     * 加载头像
     */
    public static void loadUserHeadWithContext(Context context, String url, ImageView imageView) {
        // Goes through the circle-crop loader, with default_user_head used as both placeholder and
        // error image.
        loadWithErrorRes(context, url, imageView, R.drawable.default_user_head);
    }
 /**
     * 加载头像
     */
    public static void loadAvatar(Context context, String url, ImageView imageView,boolean loadFit) {
        // An empty URL returns without touching the view, so it keeps whatever it showed before.
        if (StringUtil.isEmpty(url)) {
            return;
        }
        StringBuffer url2 = new StringBuffer(url);
        if (url.contains("img.erbanyy.com")) {
            if (!url.contains("?")) {
                url2.append("?imageslim");
            }
            // Only URLs from the named host get a 150x150 suffix; all other URLs load unchanged.
            url2.append("|imageView2/1/w/150/h/150");
        }
        // loadFit picks the circle-cropped path; otherwise the image loads uncropped, with no
        // animation and the default head as placeholder.
        if (loadFit) {
            loadWithErrorRes(context, url2.toString(), imageView, R.drawable.default_user_head);
        } else {
            loadNoAnimateWithPlaceholder(context, url2.toString(), imageView, R.drawable.default_user_head);
        }
    }

    public static void loadBanner(Context context, String url, ImageView target) {
        if (StringUtil.isEmpty(url)) {
            return;
        }

        // The application context keeps this request alive beyond the caller's Activity;
        // DiskCacheStrategy.ALL caches both the source data and the resized result.
        GlideApp.with(context.getApplicationContext())
                .load(url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_banner)
                .into(target);
    }

    public static void loadCover(Context context, String url, ImageView target) {
        if (StringUtil.isEmpty(url)) {
            return;
        }

        StringBuffer url2 = new StringBuffer(url);
        if (url.contains("img.erbanyy.com")) {
            if (!url.contains("?")) {
                url2.append("?imageslim");
            }
            // Covers ask the server for 660x220 before they are cropped and rounded on the device.
            url2.append("|imageView2/1/w/660/h/220");
        }

        GlideApp.with(context.getApplicationContext())
                .load(url2.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size)))
                .placeholder(R.drawable.default_banner)
                .into(target);
    }

    public static void loadRoundedCover(Context context, String url, ImageView target) {
        if (StringUtil.isEmpty(url)) {
            return;
        }

        StringBuffer url2 = new StringBuffer(url);

        if (url.contains("img.erbanyy.com")) {
            if (!url.contains("?")) {
                url2.append("?imageslim");
            }
            // Same 660x220 suffix as loadCover; only the corner radius resource differs.
            url2.append("|imageView2/1/w/660/h/220");
        }

        GlideApp.with(context.getApplicationContext())
                .load(url2.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.dp_8)))
                .placeholder(R.drawable.default_banner)
                .into(target);
    }

    public static void loadNoAnimate(Context context, String url, ImageView imageView) {
        // No empty-URL check and no placeholder; a null URL is passed on to Glide as it is.
        GlideApp.with(context.getApplicationContext()).load(url).dontAnimate().into(imageView);
    }

    public static void loadIntoTarget(Context context, String url, ImageView imageView) {
        // The view is not Glide's target here: the SimpleTarget loads at the original size, and no
        // placeholder is shown. Glide also does not cancel earlier loads bound to this view.
        GlideApp.with(context).load(url).optionalFitCenter().into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
            }
        });
    }
    /**
     * 加载缩略图 75
     */
    public static void loadThumbnail(Context context, String url, ImageView imageView) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        StringBuffer url2 = new StringBuffer(url);
        if (url.contains("img.erbanyy.com")) {
            if (!url.contains("?")) {
                url2.append("?imageslim");
            }
            // Thumbnails are requested at 75x75 on the server and held to 75x75 on the device by
            // override.
            url2.append("|imageView2/1/w/75/h/75");
        }
        GlideApp.with(context.getApplicationContext())
                .load(url2.toString())
                .dontTransform()
                .dontAnimate()
                .override(75, 75)
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setImageDrawable(resource);
                        if (!isFirstResource) {
                            // 非第一次加载时才需要加载渐变动画
                            imageView.setAlpha(0.0f);
                            imageView.animate().alpha(1.0f).setDuration(500).start();
                        }
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure; no error drawable is set,
                        // so nothing replaces the placeholder state.
                        return false;
                    }
                })
                .transforms(new BlurTransformation(context, 10, 1))
                .into(imageView);
    }

    /**
     * Binds to the given context and does no destroyed check, so an Activity context ties the load
     * to that Activity.
     */
    public static void loadCoverPlaceholder(Context context, String url, ImageView imageView) {
        GlideApp.with(context)
                .load(url)
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(imageView);
    }

    public static void loadRoundedCoverPlaceholder(Context context, String url, ImageView imageView) {
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size)))
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(imageView);
    }

    public static void loadThumb150(Context context, String url, ImageView imageView) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        StringBuffer url2 = new StringBuffer(url);
        if (url.contains("img.erbanyy.com")) {
            if (!url.contains("?")) {
                url2.append("?imageslim");
            }
            // The resized URL goes to the no-animate loader with default_cover as placeholder and
            // error image.
            url2.append("|imageView2/1/w/150/h/150");
        }

        loadNoAnimateWithPlaceholder(context, url2.toString(), imageView, R.drawable.default_cover);
    }


    public static void loadRoundedSmall(Context context, String url, ImageView imageView) {
        // A finishing or destroyed Activity returns before any work is done.
        if (ImageLoader.isContextDestroyed(context)) {
            return;
        }
        StringBuilder url2;
        if (!StringUtil.isEmpty(url)) {
            url2 = new StringBuilder(url);

            if (url.contains("img.erbanyy.com")) {
                if (!url.contains("?")) {
                    url2.append("?imageslim");
                }
                url2.append("|imageView2/1/w/100/h/100");
            }
        }

        // Loads the URL as passed in, with a 15dp corner radius and default_cover as both
        // placeholder and thumbnail.
        loadTransitionThumb(context, url, imageView, R.drawable.default_cover, 15);
    }

    /**
     * 加载原图
     */
    public static void loadPlain(Context context, String url, ImageView imageView) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // Loads the URL with no size suffix, placeholder or error image.
        GlideApp.with(context.getApplicationContext())
                .load(url)
                .into(imageView);
    }

    public static void loadRoundedThumb220(Context context, String url, ImageView imageView) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        StringBuilder url2 = new StringBuilder(url);
        if (url.contains("img.erbanyy.com")) {
            if (!url.contains("?")) {
                url2.append("?imageslim");
            }
            // The 220x220 suffix is followed by a center crop and rounded corners on the device,
            // with default_cover on both placeholder and error.
            url2.append("|imageView2/1/w/220/h/220");
        }
        GlideApp.with(context.getApplicationContext())
                .load(url2.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size)))
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(imageView);
    }

    public static void loadAvatarSized(Context context, String url, ImageView imageView, boolean loadFit) {
        if (StringUtil.isEmpty(url)) {
            // Unlike loadAvatar, an empty URL shows the default head instead of keeping the old
            // image.
            loadResourceImage(context, imageView, R.drawable.default_user_head);
            return;
        }

        StringBuilder url2 = new StringBuilder(url);
        if (url.contains("img.erbanyy.com")) {
            if (!url.contains("?")) {
                url2.append("?imageslim");
            }
            // Avatars here request 100x100, while loadAvatar requests 150x150.
            url2.append("|imageView2/1/w/100/h/100");
        }
        if (loadFit) {
            loadWithErrorRes(context, url2.toString(), imageView, R.drawable.default_user_head);
        } else {
            loadNoAnimateWithPlaceholder(context, url2.toString(), imageView, R.drawable.default_user_head);
        }
    }

    public static void loadNoAnimateWithPlaceholder(Context context, String url, ImageView imageView, int defaultRes) {
        // The same drawable is used for both placeholder and error, so a failed load looks like a
        // load that has not finished yet.
        GlideApp.with(context.getApplicationContext())
                .load(url)
                .dontAnimate()
                .placeholder(defaultRes)
                .error(defaultRes)
                .into(imageView);
    }

    public static void loadAvatarDefault(Context context, String url, ImageView imageView) {
        // loadFit false, so the avatar is not circle-cropped.
        loadAvatarSized(context, url, imageView, false);
    }

    /**
     * 加载默认头像
     */

    public static void loadUserHeadDefault(String imgHead, ImageView headView) {
        // Despite the name, this loads through the 250-size path with default_user_head as
        // placeholder.
        loadWithSize250(imgHead, headView, R.drawable.default_user_head);
    }

    public static void loadUserHead(String imgHead, ImageView headView) {
        loadWithSize150(imgHead, headView, R.drawable.default_user_head);
    }

    public static void loadWithSize250(String url, ImageView view, int placeHolder) {
        loadWithSizeParam(url, view, placeHolder, 250);
    }

    public static void loadWithSize150(String url, ImageView view, int placeHolder) {
        loadWithSizeParam(url, view, placeHolder, 150);
    }

    /**
     * 加载图片，失败时显示指定的资源
     */
    public static void loadWithErrorRes(Context context, String url, final ImageView imageView, final int error) {
        // The listener returns true in both cases, so it sets the view itself: the circle-cropped
        // drawable on success, the error resource on failure.
        GlideApp.with(context.getApplicationContext())
                .load(url)
                .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                .placeholder(error)
                .error(error)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setImageDrawable(resource);
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imageView.setImageResource(error);
                        return true;
                    }
                })
                .into(imageView);
    }

    public static void loadWithSizeParam(String url, ImageView view, int placeHolder, int sizeParam) {
        // Empty URL returns early; a null view throws later at view.getContext().
        if (TextUtils.isEmpty(url)) {
            return;
        }
        StringBuilder url2 = new StringBuilder(url);
        if (url.contains("img.erbanyy.com")) {
            if (!url.contains("?")) {
                url2.append("?imageslim");
            }
            // For example, sizeParam 250 on a URL from the named host with no query gives
            // "?imageslim|imageView2/1/w/250/h/250".
            url2.append("|imageView2/1/w/")
                    .append(sizeParam)
                    .append("/h/")
                    .append(sizeParam);
        }

        loadNoAnimateWithPlaceholder(view.getContext(), url2.toString(), view, placeHolder);
    }

    public static void loadTransitionThumb(Context context, String url, ImageView target, int defaultRes, int radius) {
        if (ImageLoader.isContextDestroyed(context)) {
            return;
        }
        //先加载缩略图,再加载原图
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes).dontAnimate()
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtil.dip2px(context, radius)))
                )
                .thumbnail(buildThumbnailRequest(context, defaultRes, radius))
                .into(target);
    }

    public static void loadWithRoundedPlaceholder(Context context, String url, ImageView target, int defaultRes, int radius) {
        GlideApp.with(context.getApplicationContext())
                .load(url)
                .dontAnimate()
                .placeholder(defaultRes)
                .transforms(new CenterCrop(), new RoundedCorners(radius))
                .error(defaultRes)
                .into(target);
    }

    public static void loadRoundedBanner(Context context, String url, final ImageView imageView, int radius) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        GlideApp.with(context.getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(radius))
                .placeholder(R.drawable.default_banner)
                .into(imageView);
    }

    public static void loadWithTransform(Context context, String url, final ImageView imageView, int blurRadius, int sampling) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new BlurTransformation(context, blurRadius, sampling))
                .into(imageView);
    }

    public static void loadResourceImage(Context context, ImageView imageView, int resourceId) {
        GlideApp.with(context.getApplicationContext())
                .load(resourceId)
                .placeholder(resourceId)
                .error(resourceId)
                .into(imageView);
    }

    public static void loadFileWithPlaceholder(Context context, File file, ImageView imageView, int placeHolder) {
        GlideApp.with(context.getApplicationContext())
                .load(file)
                .dontAnimate()
                .placeholder(placeHolder)
                .into(imageView);
    }

    public static void loadFile(Context context, File file, ImageView imageView) {
        GlideApp.with(context.getApplicationContext())
                .load(file)
                .dontAnimate()
                .into(imageView);
    }

    private static RequestBuilder<Drawable> buildThumbnailRequest(Context context, int placeholder, int radius) {
        // Uses Glide directly, not GlideApp, and binds to the same context as the main request.
        return Glide.with(context)
                .load(placeholder)
                .apply(new RequestOptions().centerCrop()
                        .transform(new RoundedCorners(DensityUtil.dip2px(context, radius))));
    }

    private static boolean isContextDestroyed(Context context) {
        // Non-Activity contexts are never treated as destroyed; a finishing Activity counts as
        // destroyed even before onDestroy.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }


    public static Single<Drawable> loadAsObservable(Context context, String url) {
        // Nothing runs until subscription; each subscriber starts its own Glide load into a new
        // SimpleTarget.
        return Single.create((SingleOnSubscribe<Drawable>) emitter -> {
            final SimpleTarget<Drawable> target = GlideApp.with(context)
                    .load(url)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            super.onLoadCleared(placeholder);
                            // A clear can come after the Single has been disposed, so the disposed
                            // check stops an error from reaching a subscriber that is already
                            // gone.
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable("onLoadCleared"));
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            emitter.onError(new Throwable("onLoadCleared"));
                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // The first resource ends the Single; later callbacks from the same
                            // target find the emitter already finished.
                            emitter.onSuccess(resource);
                        }
                    });
        });
    }

    public static String appendImageSize(String url, int sizeParam) {
        // Empty or null input gives "", and URLs from other hosts come back unchanged; the suffix
        // rule matches loadWithSizeParam.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder url2 = new StringBuilder(url);
        if (url.contains("img.erbanyy.com")) {
            if (!url.contains("?")) {
                url2.append("?imageslim");
            }
            url2.append("|imageView2/1/w/")
                    .append(sizeParam)
                    .append("/h/")
                    .append(sizeParam);
        }
        return url2.toString();
    }

    public static String appendDefaultImageSize(String url) {
        // For example, a URL from the named host with no query gains
        // "?imageslim|imageView2/1/w/150/h/150".
        return appendImageSize(url, 150);
    }

    public static void loadGif(Context context, int ResId, ImageView target) {
        if (ImageLoader.isContextDestroyed(context)) {
            return;
        }
        // asGif must come before load so the resource is decoded as an animated GIF and not a
        // static drawable.
        GlideApp.with(context)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .load(ResId)
                .into(target);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        loadAvatar(context, url, imageView, false);
    }

    public static void loadAvatar(String url, ImageView imageView) {
        // A null view throws here, since its context is read before any check.
        loadAvatar(imageView.getContext(), url, imageView, false);
    }

    /**
     * 加载图片, as it is.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (ImageLoader.isContextDestroyed(context)) {
            return;
        }
        // Binds to the given context with no URL check, placeholder or transformation.
        GlideApp.with(context).load(url).into(imageView);
    }

    public static void loadImage(String url, ImageView imageView) {
        loadImage(imageView.getContext(), url, imageView);
    }

    /**
     * Loads the image blurred, see loadWithTransform.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int blurRadius, int sampling) {
        loadWithTransform(context, url, imageView, blurRadius, sampling);
    }

    /**
     * radius is in pixels, see loadWithRoundedPlaceholder.
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView, int defaultRes, int radius) {
        loadWithRoundedPlaceholder(context, url, imageView, defaultRes, radius);
    }

    /**
     * radius is in pixels, see loadWithRoundedPlaceholder.
     */
    public static void loadCornerAvatar(Context context, String url, ImageView imageView, int defaultRes, int radius) {
        loadWithRoundedPlaceholder(context, url, imageView, defaultRes, radius);
    }

    /**
     * 加载等级图标.
     */
    public static void loadLevelImage(Context context, String url, ImageView imageView) {
        // Level images load exactly like loadImage, with the destroyed-context check.
        loadImage(context, url, imageView);
    }

    public static void loadIcon(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public static void loadCoverImage(Context context, String url, ImageView imageView) {
        // Same as loadCover, including the 660x220 suffix for URLs from the named host.
        loadCover(context, url, imageView);
    }

    public static void loadBackground(Context context, String url, ImageView imageView) {
        if (ImageLoader.isContextDestroyed(context)) {
            return;
        }
        // Same destroyed check as loadImage, plus a center crop so the image fills the view.
        GlideApp.with(context).load(url).centerCrop().into(imageView);
    }
}
