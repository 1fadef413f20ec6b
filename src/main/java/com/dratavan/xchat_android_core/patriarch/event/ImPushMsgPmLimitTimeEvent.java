/*
 * Event carrying the pushed limit text; the explicit constructor means it has no no-argument
 * constructor.
 */
package com.dratavan.xchat_android_core.patriarch.event;

import lombok.Data;

/**
 * 家长模式时间限制的推送，data 为提示文字。
 */
@Data
public class ImPushMsgPmLimitTimeEvent {
    private String data;

    public ImPushMsgPmLimitTimeEvent(String data) {
        this.data = data;
    }
}
