/*
 * Lets subclasses override only the SVGA playback events they need, such as onFinished, while
 * every other event stays empty.
 */
package com.dratavan.erban.svga;

import com.opensource.svgaplayer.SVGACallback;

/**
 * No-op implementation of {@link SVGACallback}.
 */
public class SvgaCallbackAdapter implements SVGACallback {
    @Override
    public void onFinished() {

    }

    @Override
    public void onStep(int i, double v) {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onPause() {

    }
}
