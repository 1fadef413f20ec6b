/*
 * Same payload and parsing as CarveUpGoldAttachment, told apart only by its class.
 */
package com.dratavan.xchat_android_core.im.custom.bean;


/**
 * 瓜分金币三级消息（41/413）
 */
public class CarveUpGoldThirdLevelAttachment extends CarveUpGoldAttachment {

    public CarveUpGoldThirdLevelAttachment(int first, int second) {
        super(first, second);
    }

}
