package com.jph.takephoto.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TakePhoto 4.x's TResult (not served by Maven Central): the pictures of one take.
 */
public class TResult {

    private final ArrayList<TImage> images;

    public TResult(List<TImage> images) {
        this.images = new ArrayList<>(images);
    }

    /** The first picture, or null if there is none. */
    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
