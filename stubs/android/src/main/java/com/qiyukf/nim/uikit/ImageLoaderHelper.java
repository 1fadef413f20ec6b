package com.qiyukf.nim.uikit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;

import sdk.common.core.SdkEnvironment;

/**
 * Stand-in for the Qiyu customer-service SDK's image loader (the SDK is not served), loading with
 * Glide.
 */
public final class ImageLoaderHelper {

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * Loads the image at the given size in pixels.
     */
    public static void loadImage(String url, ImageView imageView, int width, int height) {
        Glide.with(imageView).load(url).override(width, height).into(imageView);
    }

    /**
     * Loads the image as a bitmap for the listener, in the SDK's context; before the SDK is started
     * there is none and the load fails.
     */
    public static void loadImage(String url, ImageLoaderListener listener) {
        if (SdkEnvironment.getContext() == null) {
            listener.onLoadFailed(new IllegalStateException("SDK not started"));
            return;
        }
        Glide.with(SdkEnvironment.getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onLoadComplete(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onLoadFailed(new IllegalStateException("image not loaded: " + url));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
