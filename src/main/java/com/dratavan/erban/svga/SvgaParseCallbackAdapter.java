/*
 * Lets subclasses override only onComplete or onError when loading an SVGA animation, leaving the
 * other empty.
 */
package com.dratavan.erban.svga;

import com.opensource.svgaplayer.SVGAParser;

/**
 * No-op implementation of {@link SVGAParser.ParseCompletion}.
 */
public class SvgaParseCallbackAdapter implements SVGAParser.ParseCompletion {
    @Override
    public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {

    }

    @Override
    public void onError() {

    }
}
