/*
 * Wraps a VoiceBottleSayHiInfo under key sayHiInfo. It has one constructor fixed to 45/451 and one
 * that takes both codes from the caller.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.audio.bean.VoiceBottleSayHiInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 声音瓶子打招呼（45/451）
 */
@Getter
@Setter
public class VoiceBottleSayHiAttachment extends CustomAttachment {

    private VoiceBottleSayHiInfo sayHiInfo;

    public VoiceBottleSayHiAttachment() {
        super(45, 451);
    }

    /**
     * This (int, int) form is the one that AttachManager's reflective lookup can call.
     */
    public VoiceBottleSayHiAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("sayHiInfo", sayHiInfo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Only a payload containing sayHiInfo replaces the field.
        if (data.containsKey("sayHiInfo")) {
            sayHiInfo = data.getObject("sayHiInfo", VoiceBottleSayHiInfo.class);
        }
    }
}
