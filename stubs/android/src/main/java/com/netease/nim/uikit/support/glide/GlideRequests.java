package com.netease.nim.uikit.support.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.File;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;

/** Stand-in for the generated GlideRequests: starts typed GlideRequests on Glide's request manager. */
public class GlideRequests {
    private final RequestManager manager;
    private final Context context;

    GlideRequests(RequestManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    /**
     * Private here, as this stub wraps a RequestManager; the generated GlideRequests extends
     * RequestManager, so it has a public as(Class) and all manager methods.
     */
    private <T> GlideRequest<T> as(Class<T> type) {
        return new GlideRequest<>(Glide.get(context), manager, type, context);
    }

    public GlideRequest<Drawable> load(Object model) {
        return as(Drawable.class).load(model);
    }

    public GlideRequest<Bitmap> asBitmap() {
        return as(Bitmap.class).apply(RequestOptions.decodeTypeOf(Bitmap.class));
    }

    public GlideRequest<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    public GlideRequest<GifDrawable> asGif() {
        return as(GifDrawable.class).apply(RequestOptions.decodeTypeOf(GifDrawable.class));
    }

    /** The downloaded file itself (not kept in the memory cache). */
    public GlideRequest<File> asFile() {
        return as(File.class).apply(RequestOptions.skipMemoryCacheOf(true));
    }

    public void clear(View view) {
        manager.clear(view);
    }
}
