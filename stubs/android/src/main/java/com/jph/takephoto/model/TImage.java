package com.jph.takephoto.model;

/**
 * Stand-in for TakePhoto 4.x's TImage (not served by Maven Central): one picture taken or picked,
 * with the path of its compressed copy.
 */
public class TImage {

    private String compressPath;

    /** Until compressed, the compressed path is the file's own path. */
    public TImage(String originalPath) {
        this.compressPath = originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
