/*
 * Immutable event whose boxed Double payload is set once in the constructor and can be null.
 */
package com.dratavan.xchat_android_core.pay.event;

/**
 * 赠送金币成功，data 为赠送后剩下的金币
 */
public class SendGoldSuccessEvent {
    private final Double data;

    public SendGoldSuccessEvent(Double data) {
        this.data = data;
    }

    public Double getData() {
        return data;
    }
}
