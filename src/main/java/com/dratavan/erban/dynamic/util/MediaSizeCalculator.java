/*
 * Scales media dimensions so the longer side equals maxSize while keeping the aspect ratio. Very
 * narrow shapes are clamped to 2:5 and very wide shapes to 5:2.
 */
package com.dratavan.erban.dynamic.util;

import com.dratavan.xchat_android_core.community.bean.DynamicMedia;

/**
 * 资源按尺寸定比例缩放
 */
public class MediaSizeCalculator {

    /**
     * 资源按最大的尺寸定比例缩放
     *
     * @param media   资源类
     * @param maxSize 限制长宽的尺寸
     */
    public static Size calcMediaSize(DynamicMedia media, int maxSize) {
        // Null media yields a 0x0 Size.
        if (media == null) return new Size();
        return calcFitSize(media.getWidth(), media.getHeight(), maxSize);
    }

    /**
     * 任意资源按最大的尺寸定比例缩放
     *
     * @param srcWidth  资源宽度
     * @param srcHeight 资源高度
     * @param maxSize   限制长宽的尺寸
     */
    public static Size calcFitSize(int srcWidth, int srcHeight, int maxSize) {
        int width; // 裁剪后的宽
        int height; // 裁剪后的高
        if (srcWidth < srcHeight) {
            // Example: a 100x300 source gives 500 <= 600, so the clamp applies; with maxSize 500
            // the result is 200x500.
            if (srcWidth * 5 <= srcHeight * 2) {
                // 极窄图限制为2:5
                width = maxSize * 2 / 5;
                height = maxSize;
            } else if (srcHeight <= 0) {
                width = maxSize;
                height = maxSize;
            } else {
                height = maxSize;
                // Example: 300x400 with maxSize 400 gives width 300*400/400 = 300. Integer
                // division truncates.
                width = srcWidth * height / srcHeight;
            }
        } else {
            // Equal sides take this branch; a 400x400 source with maxSize 300 becomes 300x300.
            if (srcHeight * 5 <= srcWidth * 2) {
                // 极宽图限制为5:2
                height = maxSize * 2 / 5;
                width = maxSize;
            } else if (srcWidth <= 0) {
                width = maxSize;
                height = maxSize;
            } else {
                width = maxSize;
                // Example: 600x400 with maxSize 300 gives height 300*400/600 = 200.
                height = width * srcHeight / srcWidth;
            }
        }
        Size size = new Size();
        size.width = width;
        size.height = height;
        return size;
    }

}
