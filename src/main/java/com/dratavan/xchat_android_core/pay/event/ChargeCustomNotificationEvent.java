package com.dratavan.xchat_android_core.pay.event;

import com.alibaba.fastjson.JSONObject;

/** A charge notice from the IM (its whole notification); setters chain. */
public class ChargeCustomNotificationEvent {
    private JSONObject attachment;

    public JSONObject getAttachment() {
        return attachment;
    }

    public ChargeCustomNotificationEvent setAttachment(JSONObject attachment) {
        this.attachment = attachment;
        return this;
    }
}
