/*
 * Decaying sine easing. Input 0 gives 1 × sin(-π/2) + 1 = 0, and input 1 gives about 0.001 × sine
 * + 1, close to 1, with overshoot in between.
 */
package com.dratavan.erban.redpacket;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {

    /**
     * Sine period measured in input units; 0.3 gives one swing per 0.3 of progress.
     */
    private float period;

    public ElasticInterpolator(float factor) {
        this.period = factor;
    }

    @Override
    public float getInterpolation(float input) {
        return (float)(Math.pow(2, -10 * input) * Math.sin((input - period / 4) * (2 * Math.PI) / period) + 1);
    }
}
