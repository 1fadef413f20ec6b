package com.dratavan.erban.svga;

import com.opensource.svgaplayer.SVGAParser;

/**
 * No-op implementation of {@link SVGAParser.ParseCompletion}.
 */
public class SvgaParseCallbackAdapter implements SVGAParser.ParseCompletion {
    /**
     * Parse errors are ignored unless a subclass overrides onError.
     */
    @Override
    public void onError() {

    }
}
