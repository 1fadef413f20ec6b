package com.dratavan.erban.cover;

import android.text.TextUtils;
import android.widget.ImageView;

import com.dratavan.erban.image.ImageLoader;

/**
 * Loads room covers into list items.
 */
public class CoverLoader {

    public static void loadCover(ImageView imageView, String url) {
        ImageLoader.loadCover(imageView.getContext(), url, imageView);
    }

    /**
     * The room cover, or the owner's avatar when the room has no cover.
     */
    public static void loadCoverWithFallback(String cover, String avatar, ImageView imageView) {
        loadCover(imageView, TextUtils.isEmpty(cover) ? avatar : cover);
    }
}
