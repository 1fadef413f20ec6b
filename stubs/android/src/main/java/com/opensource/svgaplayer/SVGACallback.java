package com.opensource.svgaplayer;

/**
 * Stand-in for SVGAPlayer 2.x's SVGACallback (com.opensource.svgaplayer, not served by Maven
 * Central): the play events of an SVGAImageView.
 */
public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
