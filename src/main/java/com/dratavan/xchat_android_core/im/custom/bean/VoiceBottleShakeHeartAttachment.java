/*
 * Custom IM attachment that carries one VoiceBottleSayHiInfo under the JSON key sayHiInfo.
 * packData writes the info into the payload. parseData lets the base class parse first and then
 * reads the info back, so both sides must use the same key.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.audio.bean.VoiceBottleSayHiInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 声音瓶子心动（45/454）
 */
@Getter
@Setter
public class VoiceBottleShakeHeartAttachment extends CustomAttachment {

    private VoiceBottleSayHiInfo sayHiInfo;

    /**
     * Lets the caller choose the type pair; sayHiInfo stays null until the setter or parseData
     * fills it.
     */
    public VoiceBottleShakeHeartAttachment(int first, int second) {
        super(first, second);
    }

    public VoiceBottleShakeHeartAttachment(VoiceBottleSayHiInfo sayHiInfo) {
        super(45, 454);
        this.sayHiInfo = sayHiInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("sayHiInfo", sayHiInfo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // If the payload has no sayHiInfo key, the current value is kept, which is null on a fresh
        // instance.
        super.parseData(data);
        if (data.containsKey("sayHiInfo")) {
            sayHiInfo = data.getObject("sayHiInfo", VoiceBottleSayHiInfo.class);
        }
    }
}
