package com.dratavan.xchat_android_core.community.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * One picture of a dynamic as the server keeps it: its URL, format and size in pixels.
 */
@Data
public class DynamicMedia implements Serializable {

    private String resUrl;
    private String format;
    private int width;
    private int height;

    public boolean isGif() {
        return "gif".equalsIgnoreCase(format);
    }

    public boolean isJpgOrPng() {
        return "jpg".equalsIgnoreCase(format) || "jpeg".equalsIgnoreCase(format) || "png".equalsIgnoreCase(format);
    }
}
