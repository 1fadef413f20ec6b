/*
 * Mutable width/height pair; one argument makes a square, and no arguments make 0x0.
 */
package com.dratavan.erban.dynamic.util;

/**
 * 尺寸
 */
public class Size {

    public int width;
    public int height;

    public Size(int width) {
        this.width = width;
        this.height = width;
    }

    public Size() {
        this(0);
    }

}
