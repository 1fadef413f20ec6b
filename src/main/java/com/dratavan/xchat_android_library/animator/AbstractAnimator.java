package com.dratavan.xchat_android_library.animator;

import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animates a label that a layout shows for a moment (for example a damage value): the animator
 * adds the view to the parent, runs its animation and removes it at the end.
 */
public abstract class AbstractAnimator {

    protected final Config mConfig;

    /**
     * Where in the parent the label's centre starts; (0, 0) means where the layout put it.
     */
    private final Point mOrigin = new Point();

    public AbstractAnimator(Config config) {
        this.mConfig = config;
    }

    /**
     * The start point, in the parent's coordinates. Set its x and y to move where labels start.
     */
    public Point getOrigin() {
        return mOrigin;
    }

    public abstract void start(View child, ViewGroup parent);

    /**
     * Animation settings read from the layout's attributes.
     */
    public static class Config {
        /** Index of the rise distance (a dimension) in the attribute array. */
        public static final int INDEX_ANIM_LENGTH = 0;
        /** Index of the duration in milliseconds (an integer) in the attribute array. */
        public static final int INDEX_ANIM_DURATION = 1;

        private static final float DEFAULT_ANIM_LENGTH_DP = 80;
        private static final int DEFAULT_ANIM_DURATION = 1000;

        /** How far the label rises, in pixels. */
        public int animLength;
        /** How long the label's animation lasts, in milliseconds. */
        public int animDuration;

        /**
         * Reads the settings; attributes that are not set keep their defaults (80dp, 1000 ms).
         */
        public static Config fromTypedArray(TypedArray typedArray) {
            Config config = new Config();
            int defaultLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ANIM_LENGTH_DP,
                    typedArray.getResources().getDisplayMetrics());
            config.animLength = typedArray.length() > INDEX_ANIM_LENGTH
                    ? typedArray.getDimensionPixelOffset(INDEX_ANIM_LENGTH, defaultLength) : defaultLength;
            config.animDuration = typedArray.length() > INDEX_ANIM_DURATION
                    ? typedArray.getInteger(INDEX_ANIM_DURATION, DEFAULT_ANIM_DURATION) : DEFAULT_ANIM_DURATION;
            return config;
        }
    }
}
