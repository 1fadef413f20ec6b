/*
 * Wraps a SysMsgVoiceInfo for caller-chosen codes, under key voiceInfo in both packData and
 * parseData.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.audio.bean.SysMsgVoiceInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 声音审核结果（45/452、45/453）
 */
@Getter
@Setter
public class SysMsgVoiceAttachment extends CustomAttachment {

    private SysMsgVoiceInfo voiceInfo;

    public SysMsgVoiceAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("voiceInfo", voiceInfo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Converted only when the key is present; otherwise voiceInfo is left unchanged.
        if (data.containsKey("voiceInfo")) {
            voiceInfo = data.getObject("voiceInfo", SysMsgVoiceInfo.class);
        }
    }
}
