/*
 * Marker type fixed to codes 44/443, with no fields or overrides.
 */
package com.dratavan.xchat_android_core.im.custom.bean;


/**
 * 话匣子：开场（44/443）
 */
public class ChatterBoxInitAttachment extends CustomAttachment {

    public ChatterBoxInitAttachment() {
        super(44, 443);
    }

}
