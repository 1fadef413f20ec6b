/*
 * Same payload and parsing as CarveUpGoldAttachment; only the class type differs.
 */
package com.dratavan.xchat_android_core.im.custom.bean;


/**
 * 瓜分金币二级消息（41/412）
 */
public class CarveUpGoldSecondLevelAttachment extends CarveUpGoldAttachment {

    public CarveUpGoldSecondLevelAttachment(int first, int second) {
        super(first, second);
    }

}
