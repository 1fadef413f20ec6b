/*
 * Static pass-throughs for room item images: loadImage hands the view and its own context to
 * ImageLoader.loadPlain, and loadCover hands cover, avatar and view unchanged to
 * CoverLoader.loadCoverWithFallback.
 */
package com.dratavan.erban.helper;

import android.widget.ImageView;

import com.dratavan.erban.cover.CoverLoader;
import com.dratavan.erban.image.ImageLoader;

/**
 * Image loading of the home tab's room items.
 */
public class HomeImageHelper {

    public static void loadImage(ImageView imageView, String url) {
        ImageLoader.loadPlain(imageView.getContext(), url, imageView);
    }

    public static void loadCover(String cover, String avatar, ImageView imageView) {
        CoverLoader.loadCoverWithFallback(cover, avatar, imageView);
    }
}
