/*
 * A Glide target that turns each loaded prize bitmap into a sprite on the given cover and restarts
 * its drawing loop.
 */
package com.dratavan.erban.treasure_box.widget;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class PrizeBitmapTarget extends SimpleTarget<Bitmap> {
    final PrizeCover cover;

    PrizeBitmapTarget(PrizeCover cover) {
        this.cover = cover;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The sprite takes the cover's size at load time, so it is positioned against zero
        // dimensions before onSizeChanged has run.
        cover.sprites.add(new PrizeSprite(resource, cover.width, cover.height));
        cover.startDrawing();
    }

}
