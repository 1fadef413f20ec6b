package com.dratavan.erban.base;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

import io.reactivex.Single;

/**
 * SVGA animations as Rx values.
 */
public class SvgaHelper {

    /**
     * Downloads and decodes the animation at url with the app's parser (SVGAParserSingle); fails
     * when it cannot be decoded.
     */
    public static Single<SVGAVideoEntity> decodeUrl(String url) {
        return Single.create(emitter -> SVGAParserSingle.get().decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                emitter.onSuccess(videoItem);
            }

            @Override
            public void onError() {
                emitter.tryOnError(new IllegalStateException("svga decode failed: " + url));
            }
        }));
    }
}
