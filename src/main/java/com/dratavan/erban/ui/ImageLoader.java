/*
 * Loads cover images into ImageViews with Glide, showing default_cover while loading and when
 * loading fails.
 */
package com.dratavan.erban.ui;

import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;

public class ImageLoader {

    public static void loadCover(ImageView view, String url) {
        // A null or empty url leaves the view's current image unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        GlideApp.with(view)
                .load(url)
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(view);
    }

    public static void loadCoverWithFallback(String primary, String fallback, ImageView view) {
        // The fallback is used only when primary is null or empty; it is not tried after primary
        // fails to load.
        String url = TextUtils.isEmpty(primary) ? fallback : primary;
        GlideApp.with(view)
                .load(url)
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(view);
    }
}
