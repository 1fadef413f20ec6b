package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * One news line of the home marquee: title, an optional image, and tipType picking its tag
 * (1 about me, 2 new, 3 monster).
 */
@Data
public class TopMessage implements Serializable {
    private String title;
    private String img;
    private int tipType;
}
