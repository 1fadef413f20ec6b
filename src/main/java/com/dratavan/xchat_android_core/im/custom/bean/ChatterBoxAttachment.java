/*
 * Marker type fixed to codes 44/441, with no fields or overrides.
 */
package com.dratavan.xchat_android_core.im.custom.bean;


/**
 * 话匣子：猜拳（44/441）
 */
public class ChatterBoxAttachment extends CustomAttachment {

    public ChatterBoxAttachment() {
        super(44, 441);
    }

}
