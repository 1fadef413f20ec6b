/*
 * Holds an upload result: a success flag, names, URL, format and image width and height, with
 * accessors from Lombok @Data.
 */
package com.dratavan.xchat_android_core.bean;

import lombok.Data;

@Data
public class UpLoadFileBean {
    boolean success;
    String originalName;
    String filename;
    String url;
    String format;
    int width;
    /**
     * 图片高度
     */
    int height;
}
