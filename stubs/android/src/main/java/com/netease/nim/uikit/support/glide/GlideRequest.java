/*
 * Only four calls keep GlideRequest; centerCrop and other options return RequestBuilder, unlike
 * Glide's generated class, which overrides them all.
 */
package com.netease.nim.uikit.support.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;

/** Stand-in for the generated GlideRequest: a RequestBuilder whose calls the app chains keep this type. */
public class GlideRequest<T> extends RequestBuilder<T> {
    GlideRequest(Glide glide, RequestManager manager, Class<T> transcodeClass, Context context) {
        super(glide, manager, transcodeClass, context);
    }

    @Override
    public GlideRequest<T> load(Object model) {
        return (GlideRequest<T>) super.load(model);
    }

    @Override
    public GlideRequest<T> apply(BaseRequestOptions<?> options) {
        return (GlideRequest<T>) super.apply(options);
    }

    @Override
    public GlideRequest<T> placeholder(int resourceId) {
        return (GlideRequest<T>) super.placeholder(resourceId);
    }

    @Override
    @SafeVarargs
    public final GlideRequest<T> transforms(Transformation<Bitmap>... transformations) {
        return (GlideRequest<T>) super.transforms(transformations);
    }
}
