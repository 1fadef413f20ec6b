package com.jph.takephoto.model;

/**
 * Stand-in for TakePhoto 4.x's CropOptions (not served by Maven Central). The stand-in has no
 * crop screen, so the options are only carried.
 */
public class CropOptions {

    private boolean withOwnCrop;

    public static class Builder {

        private final CropOptions options = new CropOptions();

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
