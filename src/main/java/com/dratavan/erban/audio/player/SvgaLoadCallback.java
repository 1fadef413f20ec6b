/*
 * Receives one decode result, wraps it in a new SVGADrawable, stores it in the SvgaCache slot
 * chosen by the two flags, then completes the Single that preload() is waiting on.
 */
package com.dratavan.erban.audio.player;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import io.reactivex.SingleEmitter;

class SvgaLoadCallback implements SVGAParser.ParseCompletion {

    final SvgaCache cache;
    final boolean isPrimary;
    final boolean isBottle;
    final SingleEmitter emitter;

    SvgaLoadCallback(SvgaCache cache, boolean isPrimary, boolean isBottle, SingleEmitter emitter) {
        this.cache = cache;
        this.isPrimary = isPrimary;
        this.isBottle = isBottle;
        this.emitter = emitter;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        // For example isPrimary=false and isBottle=true fill secondaryBottle.
        if (isPrimary) {
            if (isBottle) {
                cache.primaryBottle = new SVGADrawable(videoItem);
            } else {
                cache.primaryBubble = new SVGADrawable(videoItem);
            }
        } else {
            if (isBottle) {
                cache.secondaryBottle = new SVGADrawable(videoItem);
            } else {
                cache.secondaryBubble = new SVGADrawable(videoItem);
            }
        }
        // The empty string only signals completion, so preload() moves on to its next step.
        emitter.onSuccess("");
    }

    @Override
    public void onError() {
        // Failing the Single stops the remaining steps of the preload chain.
        emitter.onError(new Throwable("svga error"));
    }
}
