/*
 * Fixed to codes 44/442 and declares no fields or overrides.
 */
package com.dratavan.xchat_android_core.im.custom.bean;


/**
 * 话匣子：天空骰子（44/442）
 */
public class DiceThrowAttachment extends CustomAttachment {

    public DiceThrowAttachment() {
        super(44, 442);
    }

}
