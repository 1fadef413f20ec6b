package com.jph.takephoto.compress;

/**
 * Stand-in for TakePhoto 4.x's CompressConfig (not served by Maven Central): the largest file
 * size (bytes) and the longest side (pixels) a compressed picture may have.
 */
public class CompressConfig implements java.io.Serializable {

    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {

        private final CompressConfig config = new CompressConfig();

        public CompressConfig create() {
            return config;
        }
    }
}
