/*
 * Decodes four SVGA drawables from two asset files and holds them for reuse: bottle and bubble,
 * each as a primary and a secondary copy. preload() chains the decodes on the IO scheduler,
 * skipping drawables already present, and SvgaLoadCallback writes each result into the package
 * fields. scheduleCleanup() posts a delayed message that drops every drawable and the singleton
 * itself; cancelCleanup() withdraws it. Below Android N (API 24) these calls do nothing and
 * preload() emits immediately.
 */
package com.dratavan.erban.audio.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

public class SvgaCache {
    private static SvgaCache instance;

    private SvgaCache() {

    }

    public static SvgaCache getInstance() {
        if (instance == null) {
            instance = new SvgaCache();
        }
        return instance;
    }

    private void clear() {
        primaryBottle = null;
        primaryBubble = null;
        secondaryBottle = null;
        secondaryBubble = null;
        // With the singleton cleared, the next getInstance() builds a fresh, empty cache.
        instance = null;
        System.gc();
    }

    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    @SuppressLint("HandlerLeak")
    private Handler cleanupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            clear();
        }
    };

    public void cancelCleanup() {
        if (!isSupported()) {
            return;
        }
        cleanupHandler.removeMessages(0);
    }

    public void scheduleCleanup() {
        if (!isSupported()) {
            return;
        }
        // 90 * 1000 = 90000 ms, so cleanup runs 90 s later; repeated calls queue several messages,
        // all removed by cancelCleanup().
        cleanupHandler.sendEmptyMessageDelayed(0, 90 * 1000);
    }

    SVGADrawable primaryBottle;
    SVGADrawable primaryBubble;
    SVGADrawable secondaryBottle;
    SVGADrawable secondaryBubble;

    public SVGADrawable getSecondaryBottle() {
        return secondaryBottle;
    }

    public SVGADrawable getSecondaryBubble() {
        return secondaryBubble;
    }

    public SVGADrawable getPrimaryBubble() {
        return primaryBubble;
    }

    public SVGADrawable getPrimaryBottle() {
        return primaryBottle;
    }

    public Single<String> preload(Context context) {
        if (!isSupported()) {
            return Single.just("");
        }
        // If any drawable is missing the whole chain runs, with each step checking its own slot; a
        // full cache returns at once.
        if (primaryBottle == null
                || primaryBubble == null
                || secondaryBottle == null
                || secondaryBubble == null) {
            // One parser is shared by all four steps.
            SVGAParser parser = new SVGAParser(context);
            // load only the drawables that are still missing, one after another
            return Single.just("")
                    .flatMap((Function<String, SingleSource<String>>) s -> {
                        if (primaryBottle == null) {
                            // Primary and secondary bottle decode the same asset separately,
                            // giving two distinct drawable instances.
                            return loadSvga(parser, true, true);
                        }
                        return Single.just("");
                    })
                    .flatMap((Function<String, SingleSource<String>>) s -> {
                        if (primaryBubble == null) {
                            return loadSvga(parser, true, false);
                        }
                        return Single.just("");
                    })
                    .flatMap((Function<String, SingleSource<String>>) s -> {
                        if (secondaryBottle == null) {
                            return loadSvga(parser, false, true);
                        }
                        return Single.just("");
                    })
                    .flatMap((Function<String, SingleSource<String>>) s -> {
                        if (secondaryBubble == null) {
                            return loadSvga(parser, false, false);
                        }
                        return Single.just("");
                    });
        } else {
            return Single.just("");
        }
    }

    private Single<String> loadSvga(SVGAParser parser, boolean isPrimary, boolean isBottle) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            // isPrimary picks only the storage slot, not the file.
            String filePath = isBottle ? "svga/svga_voice_bottle.svga" : "svga/svga_voice_bubble.svga";
            parser.decodeFromAssets(filePath, new SvgaLoadCallback(this, isPrimary, isBottle, emitter), null);
        }).subscribeOn(Schedulers.io());
    }
}
